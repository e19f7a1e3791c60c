/*
 * Produces a diagram holding only an empty root group, and returns null from getChartOverlay.
 */
package fr.zalvonex.ibee.ui.charts;

import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Group;

public class PieChart extends AbstractChart
{

    @Override
    public Diagram createDiagram()
    {

        // Each call builds a new diagram; no chart data is read or drawn.
        final Diagram diagram = new Diagram();

        final Group root = new Group();
        diagram.addGroup(root);


        return diagram;
    }

    @Override
    public Group getChartOverlay(OverlayPaintingContext context)
    {
        // pie chart has no overlay
        return null;
    }

}
