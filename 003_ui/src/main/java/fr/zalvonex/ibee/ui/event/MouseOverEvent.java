/*
 * Holds a hovered item with optional x and y coordinates, which stay 0 when the one-argument
 * constructor is used; it extends no event base class.
 */
package fr.zalvonex.ibee.ui.event;

public class MouseOverEvent<T> {	

	public double x = 0;
	
	public double y = 0;
	
	public T item;

	public MouseOverEvent (T item) {
		this.item = item;
	}
	
	public MouseOverEvent (T item, double x, double y) {
		this.x = x;
		this.y = y;
		this.item = item;
	}

}
