/*
 * Checked exception with no message or cause, since only the implicit no-argument constructor
 * exists.
 */
package fr.zalvonex.ibee.core.resource;

public class MalformedUrlException extends Exception {

	private static final long serialVersionUID = 1L;

}
