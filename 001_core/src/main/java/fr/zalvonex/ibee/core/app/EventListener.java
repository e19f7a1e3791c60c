package fr.zalvonex.ibee.core.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe de base pour définir des listeners d'événements pour une partie d'application
 * 
 *
 * @param <T> type de l'événement
 */
public abstract class EventListener<T extends Event> {

	/**
	 * Created lazily; stays null until the first dispose listener is added.
	 */
	private List<DisposeListener> listeners;

	/**
	 * Réaction sur un événement
	 * 
	 * @param event événement
	 */
	public abstract void handleEvent(T event);

	/**
	 * Ajout un listener se déclenchant sur la destruction de l'EventListener
	 * 
	 * @param l listener
	 */
	public void addDisposeListener(DisposeListener l) {
		if (listeners == null) {
			listeners = new ArrayList<>();
		}
		listeners.add(l);
	}

	/**
	 * Destruction de l'EventListener
	 */
	public void destroy() {
		// With no dispose listener ever added, destroying does nothing.
		if (listeners == null) {
			return;
		}
		// Runs in insertion order; the list is not cleared, so a second destroy runs them again.
		for (DisposeListener l : listeners) {
			l.dispose();
		}
	}

	/**
	 * Définit un listener se déclenchant sur la destruction d'un EventListener
	 * 
	 *
	 */
	public interface DisposeListener {

		/**
		 * Déclenchement sur la destruction d'un EventListener
		 */
		void dispose();
	}
}
