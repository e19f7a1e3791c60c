package fr.zalvonex.ibee.core.resource;

public interface IProgressManager {

	void setCanceled(boolean value);

	boolean isCanceled();

	/**
	 * Takes fractional amounts of work, while worked takes whole units.
	 */
	void internalWorked(double d);

	void beginTask(String string, int totalWork);

	void done();

	void subTask(String string);

	void worked(int i);

	void setTaskName(String string);
}
