package fr.zalvonex.ibee.core.command;

import fr.zalvonex.ibee.core.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Pile des commandes pouvant être undo/redo
 * 
 *
 */
public class CommandStack {

	/**
	 * Liste des commandes
	 */
	protected List<IUndoRedoCommand> stack; 
	
	/**
	 * Commande en cours d'éxécution
	 */
	protected IUndoRedoCommand ongoingCmd;

	/**
	 * Index de la commande actuelle
	 */
	protected int currentIndex = -1;

	/**
	 * Constructeur par défaut
	 */
	public CommandStack() {

		stack = new ArrayList<>();
	}

	public void undoWithoutError() {
		try {
			undo();
		} catch (ExecutionException e) {
			Logger.log(e);
		}
	}
	
	/**
	 * Annule la dernière commande ajouté à la pile si celle ci existe,
	 * sinon ne fait rien
	 * 
	 * @exception ExecutionException
	 */
	public void undo() throws ExecutionException {

		// -1 means nothing to undo; otherwise the index points at the last applied command.
		if (currentIndex == -1) {
			return;
		}

		IUndoRedoCommand cmd = stack.get(currentIndex);
		cmd.undo();
		// Only moved after undo returns, so a throwing undo leaves the index unchanged.
		currentIndex--;
	}

	public void redoWithoutError() {
		try {
			redo();
		} catch (ExecutionException e) {
			Logger.log(e);
		}
	}
	
	/**
	 * Réapplique la dernière commande annulée si elle existe, sinon ne fait rien
	 * 
	 * @exception ExecutionException
	 */
	public void redo() throws ExecutionException {

		int lastIndex = stack.size() - 1;
		// With three commands and index 2 there is nothing to redo; with index 0, command 1 is
		// redone.
		if (currentIndex == lastIndex) {
			return;
		}

		IUndoRedoCommand cmd = stack.get(currentIndex + 1);
		cmd.redo();
		currentIndex++;
	}
	
	public void executeWithoutError(IUndoRedoCommand cmd) {
		try {
			execute(cmd);
		} catch (ExecutionException e) {
			Logger.log(e);
		}
	}

	/**
	 * Execute la commande souhaitée et l'ajoute à la pile si celle ci n'est pas vide
	 * 
	 * @param cmd commande à éxecuter
	 * @throws ExecutionException
	 */
	public void execute(IUndoRedoCommand cmd) throws ExecutionException {

		// efface les commandes annulées situées après l'index courant
		int lastIndex = stack.size() - 1;
		if (currentIndex < lastIndex) {
			// With size 5 and index 1: lastIndex is 4, three commands are removed, leaving indexes
			// 0 and 1.
			for (int i = 0; i < lastIndex - currentIndex; i++) {
				stack.remove(stack.size() - 1);
			}
		}

		try {
			// A command run while another is executing is not added to the stack on its own.
			if (ongoingCmd != null) {
				cmd.execute();
			} else {
				ongoingCmd = cmd;
				cmd.execute();
				// Empty commands run but are not recorded, so undo and redo never reach them.
				if (!cmd.isEmpty()) {
					stack.add(cmd);
					currentIndex++;
				}
			}
		} finally {
			// Reset even when execute throws, and only by the outer command, so a nested one
			// leaves it set; a failing command is never pushed.
			if (ongoingCmd == cmd) {
				ongoingCmd = null;
			}
		}
	}

	/**
	 * Obtient la size de la pile
	 * @return size de la pile
	 */
	public int getSize() {

		return stack.size();
	}

	/**
	 * Vide la pile et réinitialise l'index courant
	 */
	public void clear() {
		if (stack == null) {
			return;
		}
		stack.clear();
		// Back to -1, so the empty stack has nothing to undo or redo.
		currentIndex = -1;
	}
}
