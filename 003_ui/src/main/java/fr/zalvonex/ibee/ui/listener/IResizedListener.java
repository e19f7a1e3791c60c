package fr.zalvonex.ibee.ui.listener;

/** 
 * Interface pour définir les listeners de changement de taille de la zone
 * d'affichage du diagramme.
 *
 */
public interface IResizedListener {

	/**
	 * Exécutée lors du changement de taille de la zone d'affichage du diagramme.
	 * 
	 * @param width
	 *            Nouvelle largeur de la zone d'affichage (pixel)
	 * @param height
	 *            Nouvelle hauteur de la zone d'affichage (pixel)
	 */
	public void resized(double width, double height);
}
