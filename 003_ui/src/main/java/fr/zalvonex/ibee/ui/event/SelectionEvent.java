package fr.zalvonex.ibee.ui.event;

import fr.zalvonex.ibee.core.app.Event;

/** 
 * Evènement associé à la sélection d'un élément (objet ou couche overlay) d'un
 * diagramme.
 */
public class SelectionEvent<T> extends Event {

	/** Coordonnée x du clic. */
	public double x = 0.0;

	/** Coordonnée y du clic. */
	public double y = 0.0;

	/** Elément sélectionné. */
	public T item;

	/** ID de l'événement de sélection d'un objet. */
	public static String ID = "SelectionEvent";

	/** 
	 * Constructeur par défaut.
	 * 
	 * @param item 
	 *            Elément sélectionné
	 */
	public SelectionEvent (T item) {

		// ID is read at construction, so a change to the static field only affects events created
		// afterwards.
		super(ID);
		this.item = item;
	}

	/** 
	 * Constructeur.
	 * 
	 * @param item 
	 *            Elément sélectionné
	 * @param x 
	 *            Coordonnée x du clic (en coordonnées réelles)
	 * @param y 
	 *            Coordonnée y du clic (en coordonnées réelles)
	 */
	public SelectionEvent (T item, double x, double y) {

		// The position is in real coordinates; the one-argument constructor leaves it at 0, 0.
		super(ID);
		this.x = x;
		this.y = y;
		this.item = item;
	}

	/** 
	 * Retourne l'élément sélectionné.
	 * 
	 * @return Elément sélectionné
	 */
	public T getItem() {

		return item;
	}
}
