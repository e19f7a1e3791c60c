/*
 * Plain holder that pairs a result of type T with an Exception.
 */
package fr.zalvonex.ibee.swt.core.util;

public class AsyncObject<T> {
	
	/**
	 * Resulting object
	 */
	public T result;
	public Exception exception;
}
