package fr.zalvonex.ibee.ui.listener;

/**
 * Interface pour définir les listeners d'entrée/sortie du pointeur d'un dispositif pointeur 
 * (souris,...) dans la zone d'affichage du diagramme. Par exemple pour masquer/afficher le 
 * curseur courant utilisé lors d'une interaction avec le diagramme.
 *
 */
public interface IMouseTraverseListener {

	/**
	 * Exécuté lorsque le pointeur d'un dispositif pointeur (souris,...) entre 
	 * dans la zone d'affichage du diagramme.
	 */
	public void movedIn();

	/**
	 * Exécutée lorsque le pointeur d'un dispositif pointeur (souris,...) sort 
	 * de la zone d'affichage du diagramme.
	 */
	public void movedOut();
}
