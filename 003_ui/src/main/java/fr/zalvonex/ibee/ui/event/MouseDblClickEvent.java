package fr.zalvonex.ibee.ui.event;

import fr.zalvonex.ibee.core.app.Event;

/** 
 * Evènement associé au double clic d'un dispositif pointeur (souris,...) sur un 
 * élément (objet ou couche overlay) d'un diagramme.
 */
public class MouseDblClickEvent<T> extends Event {

	/** Coordonnée x du clic. */
	public double x = 0;

	/** Coordonnée y du clic. */
	public double y = 0;

	/** Elément double cliqué. */
	public T item;

	/** 
	 * Constructeur par défaut.
	 * 
	 * @param item 
	 *            Elément cliqué
	 */
	public MouseDblClickEvent (T item) {

		// With this constructor x and y stay 0, so a missing position looks like a double click at
		// the origin.
		super("mouseDblClicked");
		this.item = item;
	}

	/** 
	 * Constructeur.
	 * 
	 * @param item 
	 *            Elément double cliqué
	 * @param x 
	 *            Coordonnée x du clic (en coordonnées réelles)
	 * @param y 
	 *            Coordonnée y du clic (en coordonnées réelles)
	 */
	public MouseDblClickEvent (T item, double x, double y) {

		// The fields are public, so any holder of the event can overwrite the values set here.
		super("mouseDblClicked");
		this.x = x;
		this.y = y;
		this.item = item;
	}

	/** 
	 * Retourne l'élément double cliqué.
	 * 
	 * @return Elément double cliqué
	 */
	public T getItem() {

		return item;
	}
}
