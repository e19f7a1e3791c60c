package fr.zalvonex.ibee.ui.listener;

import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Group;

/** 
 * Interface pour déclarer des instances capables d'interagir avec le processus de 
 * rendu d'un diagramme
 */
public interface IDiagramPaintListener {
	 /**
	  * Exécutée en début d'affichage d'un diagramme
	  * 
	  *  @param diagram Diagramme dont le rendu va s'exécuter
	  */
	public void repaintDiagramPre(Diagram diagram);

	 /**
	  * Exécutée en fin d'affichage d'un diagramme
	  * 
	  *  @param diagram Diagramme dont le rendu vient de s'exécuter
	  */
	public void repaintDiagramPost(Diagram diagram);

	 /**
	  * Exécutée en début d'affichage d'une couche overlay
	  * 
	  *  @param overlay Couche overlay dont le rendu va s'exécuter
	  */
	public void repaintOverlayPre(Group overlay);

	 /**
	  * Exécutée en fin d'affichage d'une couche overlay
	  * 
	  *  @param overlay Couche overlay dont le rendu vient de s'exécuter
	  */
	public void repaintOverlayPost(Group overlay);


}
