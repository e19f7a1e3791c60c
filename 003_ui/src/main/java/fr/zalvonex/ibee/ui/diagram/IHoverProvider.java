/*
 * Returns a Group for a diagram element hovered at pointer position x, y.
 */
package fr.zalvonex.ibee.ui.diagram;

import fr.zalvonex.ibee.core.diagram.DElement;
import fr.zalvonex.ibee.core.diagram.Group;

public interface IHoverProvider {
	Group hover(DElement element, double x, double y);
}
