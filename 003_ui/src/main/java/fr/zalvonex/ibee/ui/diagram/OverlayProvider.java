/*
 * Returns a Group to paint as an overlay over the given diagram.
 */
package fr.zalvonex.ibee.ui.diagram;

import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Group;

public interface OverlayProvider {
	
	Group paintOverlay(Diagram diagram);

}
