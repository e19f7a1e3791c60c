package fr.zalvonex.ibee.core.command;

import fr.zalvonex.ibee.core.resource.IbeeResource;

/**
 * Commande qui se base sur une ressource.
 * Attention ! Il faut implémenter la méthode execute()
 * @see ResourceCommand
 * 
 *
 */
public interface IResourceCommand extends ICommand {

	/**
	 * Exécution de la commande dans la pile de commande de de la ressource
	 * 
	 * @param ibeeResource ressource
	 * @throws ExecutionException
	 */
	void executeRecorded(IbeeResource ibeeResource) throws ExecutionException;
}
