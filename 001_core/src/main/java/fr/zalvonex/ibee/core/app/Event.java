package fr.zalvonex.ibee.core.app;

/**
 * Classe de base des événements propagés dans l'arborescence des parties
 * 
 *
 */
public class Event {

	private String id;
	private boolean handled = false;

	/**
	 * Constructeur
	 * 
	 * @param id identifiant de l'événement
	 */
	public Event(String id) {

		this.id = id;
	}

	/**
	 * Obtient l'identifiant de l'événement
	 * 
	 * @return identifiant
	 */
	public String getId() {

		return id;
	}

	/**
	 * Indique si un listener a traité l'événement
	 * 
	 * @return true si l'événement est traité
	 */
	public boolean isHandled() {

		return handled;
	}

	/**
	 * Marque l'événement comme traité
	 * 
	 * @param handled true si l'événement est traité
	 */
	public void setHandled(boolean handled) {

		this.handled = handled;
	}
}
