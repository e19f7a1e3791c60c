package fr.zalvonex.ibee.swt.core.dialog;

/**
 * Represents a job that can be executed (the method {@link #call()}) using a different
 * thread. It is similar to Java library Callable but without errors management.
 */

public abstract interface ICallableWithoutError<T> {

	/**
	 * What must be done (which work) in the implemented class
	 */
	public abstract T call();
}
