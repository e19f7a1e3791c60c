package fr.zalvonex.ibee.swt.core.dialog;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Represents a job that can be executed (the method {@link #call(IProgressMonitor)}) using
 * a different thread, with an observable monitor (indicating its progress) :
 * screen progress bars.
 */
public abstract interface ICallableWithProgress<T> {
	/**
	 *
	 * What must be done (which work) in the implemented class
	 *
	 * @param monitor shown on the screen  while the operation is being done
	 */
	public abstract T call(IProgressMonitor monitor);
}
