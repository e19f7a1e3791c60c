package fr.zalvonex.ibee.core.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe de base pour définir des commandes
 * 
 *
 */
public abstract class Command implements ICommand {

	private static final long serialVersionUID = 1L;

	/**
	 * Created lazily; getListeners returns null until the first addListener.
	 */
	List<ICommandListener> listeners;

	/**
	 * Ajoute un listener déclenché sur l'application de la commande
	 * 
	 * @param l listener à ajouter
	 */
	public void addListener(ICommandListener l) {
		if (listeners == null) {
			listeners = new ArrayList<>();
		}
		listeners.add(l);
	}

	/**
	 * Obtient la liste des listeners de la commande (déclenchés à l'application de la commande)
	 * 
	 * @return
	 */
	public List<ICommandListener> getListeners() {
		return listeners;
	}

	/**
	 * Déclenche les listeners à la fin de l'exécution d'une commande
	 */
	public void fireExecuted() {
		if (listeners == null) {
			return;
		}

		// Listeners run in insertion order; an exception from one stops the rest.
		for (ICommandListener l : listeners) {
			l.executed(this);
		}
	}
}
