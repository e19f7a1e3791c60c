package fr.zalvonex.ibee.ui.charts;

import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Group;

/**
 * Common contract for all charts: build the diagram, and optionally an overlay.
 */
public interface Chart
{

    Diagram createDiagram();

    /**
     * @return an overlay group that is stretches the whole screen and thus are 
     * affected by zoom level of the viewer.
     */
    Group getChartOverlay(OverlayPaintingContext context);

}
