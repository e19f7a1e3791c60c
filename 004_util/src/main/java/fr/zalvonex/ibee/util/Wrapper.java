package fr.zalvonex.ibee.util;

/**
 * Simple wrapper class to achieve a reference parameter/ return value
 * 
 *
 * @param <T> any generic type
 */
public class Wrapper<T> {
	/**
	 * Public so callers can set or read it directly; the accessors use the same field.
	 */
	public T obj;
	
	/**
	 * Sets the object
	 * 
	 * @param obj the object
	 */
	public void setObject(T obj) {
		this.obj = obj;
	}
	
	/**
	 * Returns the object
	 * 
	 * @return the object
	 */
	public T getObject() {
		return this.obj;
	}
}
