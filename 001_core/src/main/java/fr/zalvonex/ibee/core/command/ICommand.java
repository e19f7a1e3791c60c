package fr.zalvonex.ibee.core.command;

import java.io.Serializable;

/**
 * Interface représentant une commande. Elle doit être implémentée pour faire de votre classe une commande.
 * La commande peut ensuite être appliquée sur votre application en l'enfilant dans une pile de commandes.
 * @see CommandStack
 * 
 *
 */
public interface ICommand extends Serializable {
	
	/**
	 * Exécution de la commande
	 * 
	 * @exception ExecutionException
	 */
	void execute() throws ExecutionException;
}
