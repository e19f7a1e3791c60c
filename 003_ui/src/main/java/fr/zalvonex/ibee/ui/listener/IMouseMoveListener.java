package fr.zalvonex.ibee.ui.listener;

/** 
 * Listener de déplacement d'un dispositif pointeur (souris,...).
 */
public interface IMouseMoveListener {

	/**
	 * Exécutée lors d'un déplacement d'un dispositif pointeur (souris,...).
	 * 
	 * @param x
	 *            Coordonnée x du pointeur (coordonnées réelles)
	 * @param y
	 *            Coordonnée y du pointeur (coordonnées réelles)
	 */
	public void mouseMove (double x, double y);
}
