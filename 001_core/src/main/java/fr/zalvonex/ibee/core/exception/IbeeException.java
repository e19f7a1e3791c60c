/*
 * Unchecked exception that ExceptionUtil.wrap rethrows; since it extends RuntimeException, methods
 * can throw it without declaring it.
 */
package fr.zalvonex.ibee.core.exception;

import java.io.Serializable;

public class IbeeException extends RuntimeException implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public IbeeException(String msg, Throwable t) {
		super(msg,t);
	}
	
	public IbeeException(String msg) {
		super(msg);
	}
	
	public IbeeException(Throwable t) {
		super(t);
	}
	
	public IbeeException() {
		super();
	}
}
