package fr.zalvonex.ibee.ui.listener;

import fr.zalvonex.ibee.ui.diagram.MouseButton;

/**
 * Interface pour définir les listeners de relâchement d'appui d'un dispositif pointeur (souris,...).
 *
 */
public interface IMouseUpListener {

	/**
	 * Exécutée lors du relâchement d'appui sur un dispositif pointeur (souris,...).
	 * 
	 * @param x
	 *            Coordonnée x du dispositif pointeur (coordonnées réelles)
	 * @param y
	 *            Coordonnée y du dispositif pointeur (coordonnées réelles)
	 * @param button
	 *            Bouton relâché
	 */
	public void mouseUp(double x, double y, MouseButton button);
}
