package fr.zalvonex.ibee.swt.core.dialog;

import fr.zalvonex.ibee.core.exception.IbeeException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Represents a runnable operation that must be executed using an IProgressMonitor
 *
 */
public interface IRunnableWithProgress {

	/**
	 *
	 * What must be done (which work) in the implemented class
	 *
	 * @param monitor shown on the screen  while the operation is being done
	 * @throws IbeeException presents the implemented class must track exceptions themselves
	 *             and throw them such as to exit gracefully
	 */
	public void run(IProgressMonitor monitor) throws IbeeException;
}
