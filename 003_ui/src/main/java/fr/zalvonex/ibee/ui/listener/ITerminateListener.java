/*
 * Callback that receives a TerminateEvent for an item of type T.
 */
package fr.zalvonex.ibee.ui.listener;

import fr.zalvonex.ibee.ui.event.TerminateEvent;

public interface ITerminateListener<T> {

	public void terminated(TerminateEvent<T> event);

}
