package fr.zalvonex.ibee.core.command;

/**
 * Classe de base pour définir des commandes pouvant réaliser des undo/redo
 * 
 *
 */
public interface IUndoRedoCommand extends ICommand {

	/**
	 * Indique si la commande peut être annulée
	 * 
	 * @return capacité d'annulation de la commande
	 */
	boolean canUndo();

	/**
	 * Indique si la commande peut être réappliquée
	 * 
	 * @return capacité de réapplication de la commande
	 */
	boolean canRedo();

	/**
	 * Exécute un programme undo
	 */
	void undo();

	/**
	 * Exécute un programme redo
	 */
	void redo();

	/**
	 * Indique si la commande est vide (une commande vide n'est pas ajoutée à la pile)
	 * 
	 * @return indique si la commande est vide
	 */
	boolean isEmpty();
}
