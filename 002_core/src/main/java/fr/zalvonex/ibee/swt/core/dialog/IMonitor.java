package fr.zalvonex.ibee.swt.core.dialog;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Represents an interface that be used by classes intending to observe and give feedback
 * on the progression of a thread.
 */
public interface IMonitor extends IProgressMonitor{

	/**
	 * To be called if some work has been done
	 *
	 * @param work the parameter might be used to calculate an overall progress
	 */
	public void worked(int work);

	/**
	 * Indicates that the current thread works on a subtask
	 *
	 * @param name the name of the subtask where the working thread is working
	 */
	public void subTask(String name);

	/**
	 * Set up the name of the currently running task
	 *
	 * @param name the task name
	 */
	public void setTaskName(String name);

	/**
	 * Sets whether the monitor is canceled
	 *
	 * @param value <code>true</code> to cancel, <code>false</code> otherwise
	 */
	public void setCanceled(boolean value);

	/**
	 * Tests if this IProgressMonitor has been canceled.
	 */
	public boolean isCanceled();

	/**
	 * Reports an amount of work done, as a double
	 */
	public void internalWorked(double work);

	/**
	 * Notifies that the work is done; that is, either the main task is completed or the user
	 * canceled it. This method may be called more than once
	 * (implementations should be prepared to handle this case).
	 */
	public void done();

	/**
	 * Notifies that a new task with the name {@code name} has started.
	 *
	 */
	public void beginTask(String name, int total_work);
}
