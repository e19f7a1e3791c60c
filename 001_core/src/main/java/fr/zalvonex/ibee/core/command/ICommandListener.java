package fr.zalvonex.ibee.core.command;

/**
 * Interface pour les listeners de commandes
 * 
 *
 */
public interface ICommandListener {

	/**
	 * Réaction à l'application d'une commande
	 * 
	 * @param command la commande appliquée
	 */
	public void executed(ICommand command);
}
