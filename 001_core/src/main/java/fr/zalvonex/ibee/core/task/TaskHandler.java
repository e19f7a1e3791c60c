package fr.zalvonex.ibee.core.task;

import fr.zalvonex.ibee.core.log.ILogHandler;

/**
 * Log handler that also receives progress updates from a running task.
 */
public interface TaskHandler extends ILogHandler {
	
	/**
	 * méthode permettant de nous mettre à jour l'avancement du process
	 */
	public void setProgress(double percent);
	
}
