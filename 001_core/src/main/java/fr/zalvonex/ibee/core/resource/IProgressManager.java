/*
 * Declares callbacks for reporting progress through named tasks, subtasks and units of work, and
 * for setting and checking cancellation.
 */
package fr.zalvonex.ibee.core.resource;

public interface IProgressManager {

	void setCanceled(boolean value);

	boolean isCanceled();

	void internalWorked(double work);

	void beginTask(String name, int totalWork);

	void done();

	void subTask(String name);

	void worked(int work);

	void setTaskName(String name);
}
