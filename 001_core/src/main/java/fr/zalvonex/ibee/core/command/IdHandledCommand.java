package fr.zalvonex.ibee.core.command;

/**
 * Classe de base pour les commandes identifiées par un ID
 * Cette classe ne nécessite pas la création d'une classe, il suffit
 * d'identifier la commande et d'enregistrer une fabrique de handler capable
 * de la gérer (voir {@link CommandFactoryRegistry CommandFactoryRegistry})
 * 
 *
 */
public class IdHandledCommand extends HandledCommand {

	private static final long serialVersionUID = 1L;

	private String commandId;

	/**
	 * Construction de l'IdHandledCommand
	 * 
	 * @param commandId identifiant de la commande
	 */
	public IdHandledCommand(String commandId) {
		// All instances share one class, so HandlerRegistry cannot tell them apart; factories
		// dispatch on this id.
		this.commandId = commandId;
	}

	@Override
	public String getId() {
		return commandId;
	}
}
