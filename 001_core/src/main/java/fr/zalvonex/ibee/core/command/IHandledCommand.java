package fr.zalvonex.ibee.core.command;

/**
 * Représente une commande identifiée et gérée par un handler
 * 
 *
 */
public interface IHandledCommand extends ICommand {

	/**
	 * Obtient l'identifiant de la commande
	 * 
	 * @return identifiant
	 */
	String getId();
}
