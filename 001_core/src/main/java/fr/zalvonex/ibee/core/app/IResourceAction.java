package fr.zalvonex.ibee.core.app;

import fr.zalvonex.ibee.core.command.ExecutionException;

/**
 * Action qui se base sur une ressource.
 * Attention ! Il faut implémenter la méthode execute(IPart part)
 * 
 *
 */
public interface IResourceAction extends IAction {

	/**
	 * Exécution de la commande dans la pile de commande de de la ressource
	 * 
	 * @param part partie déclenchant l'action
	 * @throws ExecutionException
	 */
	void executeRecorded(IPart part) throws ExecutionException;
}
