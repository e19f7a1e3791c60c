package fr.zalvonex.ibee.ui.listener;

/**
 * Interface pour définir les listeners de défilement d'un dispositif pointeur (souris,...).
 *
 */
public interface IMouseScrollListener {

	/**
	 * Exécutée lors du défilement d'un dispositif pointeur (souris,...).
	 * 
	 * @param steps
	 *            Valeur du défilement
	 */
	public void mouseScroll(int steps);
}
