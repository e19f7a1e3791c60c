package fr.zalvonex.ibee.ui.event;

import fr.zalvonex.ibee.core.app.Event;

/** 
 * Evènement associé au clic d'un dispositif pointeur (souris,...) sur un 
 * élément (objet ou couche overlay) d'un diagramme.
 */
public class MouseClickEvent<T> extends Event {

	/** Coordonnée x du clic. */
	public double x = 0;

	/** Coordonnée y du clic. */
	public double y = 0;

	/** Elément cliqué. */
	public T item;

	/** 
	 * Constructeur par défaut.
	 * 
	 * @param item 
	 *            Elément cliqué
	 */
	public MouseClickEvent (T item) {

		// With this constructor x and y stay 0, so a missing position looks like a click at the
		// origin.
		super("mouseClicked");
		this.item = item;
	}

	/** 
	 * Constructeur.
	 * 
	 * @param item 
	 *            Elément cliqué
	 * @param x 
	 *            Coordonnée x du clic (en coordonnées réelles)
	 * @param y 
	 *            Coordonnée y du clic (en coordonnées réelles)
	 */
	public MouseClickEvent (T item, double x, double y) {

		// Every instance is created with the event name "mouseClicked".
		super("mouseClicked");
		this.x = x;
		this.y = y;
		this.item = item;
	}

	/** 
	 * Retourne l'élément cliqué.
	 * 
	 * @return Elément cliqué
	 */
	public T getItem() {

		return item;
	}
}
