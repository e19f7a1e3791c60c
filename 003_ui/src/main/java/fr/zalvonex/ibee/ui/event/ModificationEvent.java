/*
 * Wraps the modified item, readable through the public field or getItem, plus AEvent's doit flag.
 */
package fr.zalvonex.ibee.ui.event;

public class ModificationEvent<T> extends AEvent {
	
	
		
	public T item;
	
	public ModificationEvent (T item) {
		this.item = item;
	}
	
	
	public T getItem() {
		return item;
	}

	

}
