package fr.zalvonex.ibee.core.app;

/**
 * Définit un listener associé à une cible
 * 
 *
 * @param <T> type de la cible du listener
 */
public interface IListener<T> {

	/**
	 * Réalise une action sur la cible du listener
	 * 
	 * @param target cible du listener
	 */
	void onTrigger(T target);
}
