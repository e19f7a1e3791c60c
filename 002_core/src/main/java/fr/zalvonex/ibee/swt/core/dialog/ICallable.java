package fr.zalvonex.ibee.swt.core.dialog;

/**
 * Represents a job that can be executed (the method {@link #call()}) using a different
 * thread. It is similar to Java library Callable.
 */
public abstract interface ICallable<T> {

	/**
	 * What must be done (which work) in the implemented class
	 * @throws Exception presents the implemented class must track exceptions themselves
	 *             and throw them such as to exit gracefully
	 */
	public abstract T call() throws Exception;
}
