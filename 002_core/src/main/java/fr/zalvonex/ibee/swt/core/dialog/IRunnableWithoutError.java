package fr.zalvonex.ibee.swt.core.dialog;

/**
 * Represents a runnable operation that must be executed on the current thread. It is similar to
 * Ibee library Runnable but without errors management.
 */

public interface IRunnableWithoutError {

	/**
	 * What must be done (which work) in the implemented class
	 */
	public void run();
}
