package fr.zalvonex.ibee.swt.core.dialog;

import fr.zalvonex.ibee.core.exception.IbeeException;

/**
 * Represents a runnable operation that must be executed on the current thread.
 *
 */
public interface IRunnable {
	/**
	 *
	 * What must be done (which work) in the implemented class
	 *
	 * @throws IbeeException presents the implemented class must track exceptions themselves
	 *             and throw them such as to exit gracefully
	 */
	public void run() throws IbeeException;
}
