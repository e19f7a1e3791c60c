/*
 * Abstract callback that subclasses implement to handle a MouseOverEvent.
 */
package fr.zalvonex.ibee.ui.listener;

import fr.zalvonex.ibee.ui.event.MouseOverEvent;

public abstract class MouseOverListener<T> {
	
	
	abstract public void onMouseOver(MouseOverEvent<T> event);
	
	
	

}
