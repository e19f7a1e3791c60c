/*
 * Callback that receives a ModificationEvent for an item of type T.
 */
package fr.zalvonex.ibee.ui.listener;

import fr.zalvonex.ibee.ui.event.ModificationEvent;

public interface IModificationListener<T> {
	
	public void modified(ModificationEvent<T> event);
	
}
