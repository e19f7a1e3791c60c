/*
 * Carries an item and optional x and y coordinates, which stay 0 unless given, plus the doit flag
 * inherited from AEvent.
 */
package fr.zalvonex.ibee.ui.event;

public class TerminateEvent<T> extends AEvent {
	
	public double x = 0;
	
	public double y = 0;
	
	public T item;

	public TerminateEvent (T item) {
		this.item = item;
	}
	
	public TerminateEvent (T item, double x, double y) {
		this.x = x;
		this.y = y;
		this.item = item;
	}
	
	public T getItem() {
		return item;
	}

}
