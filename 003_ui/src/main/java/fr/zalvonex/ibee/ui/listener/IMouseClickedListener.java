package fr.zalvonex.ibee.ui.listener;

import fr.zalvonex.ibee.ui.diagram.MouseButton;

/**
 * Interface pour définir les listeners de clic d'un dispositif pointeur (souris,...).
 *
 */
public interface IMouseClickedListener {

	/**
	 * Exécutée lors d'un clic d'un dispositif pointeur (souris,...).
	 * 
	 * @param x
	 *            Coordonnée x du clic (coordonnées réelles)
	 * @param y
	 *            Coordonnée y du clic (coordonnées réelles)
	 * @param button
	 *            Bouton à l'origine du clic
	 */
	public void mouseClicked(double x, double y, MouseButton button);
}
