/*
 * Abstract callback that receives the selected element directly rather than wrapped in an event.
 */
package fr.zalvonex.ibee.ui.listener;

public abstract class SelectionListener2<T> {
	
	

	
	abstract public void onSelect(T element);
	
	

}
