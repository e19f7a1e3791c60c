package fr.zalvonex.ibee.ui.listener;

import fr.zalvonex.ibee.ui.diagram.MouseButton;

/**
 * Interface pour définir les listeners de double clic d'un dispositif pointeur (souris,...).
 *
 */
public interface IMouseDblClickListener {

	/**
	 * Exécutée lors d'un double clic d'un dispositif pointeur (souris,...).
	 * 
	 * @param x
	 *            Coordonnée x du double clic (coordonnées réelles)
	 * @param y
	 *            Coordonnée y du double clic (coordonnées réelles)
	 * @param button
	 *            Bouton à l'origine du double clic
	 */
	public void doubleClicked(double x, double y, MouseButton button);
}
