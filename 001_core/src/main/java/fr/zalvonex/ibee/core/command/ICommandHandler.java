package fr.zalvonex.ibee.core.command;

import java.io.Serializable;

/**
 * Un handler permet d'associer l'instance d'une classe à la commande à executer
 * 
 * 
 *
 * @param <T> type de la commande à executer
 */
public interface ICommandHandler<T extends ICommand> extends Serializable {

	/**
	 * Execution de la commande
	 * 
	 * @param command commande à executer
	 */
	void execute(T command);
}
