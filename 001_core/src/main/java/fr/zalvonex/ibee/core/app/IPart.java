package fr.zalvonex.ibee.core.app;

import java.util.List;

/**
 * Interface pour les parties d'application (panel, bouton, ...)
 * 
 *
 */
public interface IPart {

	/**
	 * Obtient les sous-parties de la partie
	 * 
	 * @return les sous-parties
	 */
	List<IPart> getParts();

	/**
	 * Ajoute une partie sous celle-ci
	 * Ajoute cette partie en sous partie, et passe la partie en parent
	 * Définit le contexte de la sous-partie.
	 * 
	 * @param part partie à ajouter
	 */
	void addPart(IPart part);

	/**
	 * Supprime une partie
	 * Supprime la sous partie de la liste
	 * 
	 * @param part partie à supprimer
	 */
	void removePart(IPart part);

	/**
	 * Obtient le contexte de la partie
	 * 
	 * @return contexte
	 */
	IContext getContext();

	/**
	 * Obtient l'application racine
	 * 
	 * @return application racine
	 */
	IApp getApp();

	/**
	 * Obtient le parent/originateur de cette partie
	 * 
	 * @return parent
	 */
	IPart getParent();

	/**
	 * Déclenche le rafraichissement de la partie (et de toute ses sous-parties)
	 * Si le rafraichissement n'est pas forcé, chaque partie de l'application peut
	 * choisir de rafraichir ou non son contenu à l'aide de la méthode refreshRequired
	 * 
	 * @param force rafraichissement forcé
	 */
	void refresh(boolean force);

	/**
	 * In Part this is refresh(false): each part decides through refreshRequired.
	 */
	void refresh();

	/**
	 * Obtient l'identifiant de la partie
	 * 
	 * @return identifiant
	 */
	String getId();

	/**
	 * Propage un événement dans l'arborescence
	 * 
	 * @param event evénement
	 */
	void fireEvent(Event event);

	/**
	 * Ajoute un listener sur un type d'événement
	 * 
	 * @param <T> type d'événement
	 * @param type type d'événement
	 * @param listener listener
	 */
	<T extends Event> void addEventListener(Class<T> type, EventListener<T> listener);

	/**
	 * In Part the type is matched against Class.getName(), the fully qualified event class name.
	 */
	void removeEventListener(String type, EventListener<?> listener);

	/**
	 * Writes into the part's context, which Part shares with the parent once the part is added.
	 */
	void setContextValue(String contextValueId, Object value);

	/**
	 * Reads through the context, so a missing key falls back to the parent context.
	 */
	Object getValue(String key);

	/**
	 * Obtient une sous-partie par identifiant
	 * 
	 * @param id identifiant de la sous-partie
	 * @return la partie si trouvée
	 */
	IPart getPart(String id);
	
	/**
	 * Obtient une sous-partie par identifiant dans toute l'application
	 * 
	 * @param id identifiant de la sous-partie
	 * @return la partie si trouvée
	 */
	IPart findPart(String id);
}
