package fr.zalvonex.ibee.core.app;

/**
 * Interface pour les listeners d'événements de changement de valeur dans le contexte d'une application
 * 
 *
 */
public interface IContextChangedListener<T> {

	/**
	 * Execution de la réaction sur l'événement de changement de valeur du contexte
	 * 
	 * @param changedEvent evénement
	 */
	void contextChanged(ContextValueChangedEvent<T> changedEvent);
}
