/*
 * Resource-layer exception made from either a message or a wrapped cause, each passed straight to
 * IbeeException.
 */
package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.exception.IbeeException;

public class ResourceException extends IbeeException {

	private static final long serialVersionUID = 1L;

	public ResourceException(final Throwable ex) {
		super(ex);
	}
	
	public ResourceException(final String message) {
		super(message);
	}

}
