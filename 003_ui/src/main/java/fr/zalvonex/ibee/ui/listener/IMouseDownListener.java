package fr.zalvonex.ibee.ui.listener;

import fr.zalvonex.ibee.ui.diagram.MouseButton;

/**
 * Interface pour définir les listeners d'appui d'un dispositif pointeur (souris,...).
 *
 */
public interface IMouseDownListener {

	/**
	 * Exécutée lors d'un appui sur un dispositif pointeur (souris,...).
	 * 
	 * @param x
	 *            Coordonnée x de l'appui (coordonnées réelles)
	 * @param y
	 *            Coordonnée y de l'appui (coordonnées réelles)
	 * @param button
	 *            Bouton ayant été appuyé
	 */
	public void mouseDown(double x, double y, MouseButton button);
}
