package fr.zalvonex.ibee.core.command;

/**
 * Permet de définir une fabrique de handler de commande
 * Pour pouvoir utiliser cette factory, enregistrer cette factory auprès du
 * CommandFactoryRegistry
 * @see CommandFactoryRegistry
 * 
 *
 */
public interface ICommandHandlerFactory {

	/**
	 * Indique si cette commande peut être gérée par cette fabrique
	 * 
	 * @param command commande pour laquelle un handler est nécessaire
	 * @return vrai si la commande peut être gérée
	 */
	public boolean canHandle(IHandledCommand command);

	/**
	 * Créé un handler pour la commande
	 * 
	 * @param command commande pour laquelle un handler est nécessaire
	 * @return le handler
	 */
	ICommandHandler<?> createHandler(IHandledCommand command);
}
