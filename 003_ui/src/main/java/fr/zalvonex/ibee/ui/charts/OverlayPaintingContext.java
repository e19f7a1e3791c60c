/*
 * Carries the visible screen area, in diagram coordinates, and the viewer to chart overlay
 * builders. Both are plain fields that stay null until set.
 */
package fr.zalvonex.ibee.ui.charts;

import fr.zalvonex.ibee.ui.diagram.viewer.IDiagramViewer;
import fr.zalvonex.ibee.util.math.Frame;

/**
 * container for all information needed when drawing chart overlay elements.
 *
 */
public class OverlayPaintingContext
{

    /**
     * LineChart reads this frame's x, y and width to place its title.
     */
    private Frame visibleScreenInDiagramCoordinates;
    private IDiagramViewer viewer;
    
    


    public void setVisibleScreen(final Frame visibleScreenInDiagramCoordinates)
    {
        this.visibleScreenInDiagramCoordinates = visibleScreenInDiagramCoordinates;
    }
    
    public Frame getVisibleScreen()
    {
        return visibleScreenInDiagramCoordinates;
    }

    public void setViewer(IDiagramViewer viewer)
    {
        this.viewer = viewer;
    }
    
    public IDiagramViewer getViewer()
    {
        return viewer;
    }

}
