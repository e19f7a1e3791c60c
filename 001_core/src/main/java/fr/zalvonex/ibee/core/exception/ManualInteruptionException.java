/*
 * An IbeeException subtype with matching constructors, so any handler that catches IbeeException
 * also catches it.
 */
package fr.zalvonex.ibee.core.exception;

public class ManualInteruptionException extends IbeeException {

	private static final long serialVersionUID = 1L;

	public ManualInteruptionException(String msg) {
		super(msg);
	}
	
	public ManualInteruptionException(Throwable t) {
		super(t);
	}
	
	public ManualInteruptionException() {
		super();
	}
	
}
