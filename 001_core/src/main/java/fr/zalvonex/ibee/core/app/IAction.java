package fr.zalvonex.ibee.core.app;

/**
 * Représente une action déclenchée une partie de l'application
 * 
 *
 */
public interface IAction {

	/**
	 * Execution de l'action
	 * 
	 * @param part partie déclenchant l'action
	 */
	void execute(IPart part);
}
