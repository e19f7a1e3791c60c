/*
 * Carries an item and its checked flag, both fixed at construction, on top of the doit flag
 * inherited from AEvent.
 */
package fr.zalvonex.ibee.ui.event;

public class CheckStateEvent<T> extends AEvent {
	

	
	public T item;

	private boolean checked;
	
	public CheckStateEvent (T item, boolean checked) {
		this.item = item;				
		this.checked = checked;
	}
	
	
	public boolean isChecked() {
		return checked;
	}
	
	public T getItem() {
		return item;
	}
	
}
