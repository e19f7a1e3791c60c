/*
 * Rethrows any exception as an IbeeException, wrapping it unless it already is one.
 */
package fr.zalvonex.ibee.core.exception;

public class ExceptionUtil {

	
	public static void wrap(Exception e) throws IbeeException {
		if (e instanceof IbeeException) {
			throw (IbeeException) e;
		}
		throw new IbeeException(e);
	}
}
