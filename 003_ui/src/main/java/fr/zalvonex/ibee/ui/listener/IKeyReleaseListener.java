package fr.zalvonex.ibee.ui.listener;

/**
 * Interface pour définir les listeners de relâchement d'appui sur les touches d'un clavier.
 *
 */
public interface IKeyReleaseListener {

	/**
	 * Exécutée lors du relâchement d'appui sur une touche du clavier.
	 * 
	 * @param keyCode
	 *            Code de la touche relâchée
	 */
	public void keyReleased(int keyCode);
}
