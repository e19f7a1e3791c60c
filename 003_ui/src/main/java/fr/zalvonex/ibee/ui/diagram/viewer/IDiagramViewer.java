/*
 * Contract for a viewer around a DiagramPanel: the diagram and overlays it shows, repainting,
 * per-axis zoom and translation, margins, and the visible width and height. DiagramViewer
 * implements each method by delegating to the panel.
 */
package fr.zalvonex.ibee.ui.diagram.viewer;

import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.ui.diagram.DiagramPanel;

public interface IDiagramViewer {
	/**
	 * ScrolledViewer registers its mouse listeners here.
	 */
	public void create();
	
	public double getMarginX() ;

	public double getMarginY();

	public void setMargin(double marginX, double marginY);

	public void addOverlay(Group overlay);

	public void setDiagram(final Diagram diagram);

	public DiagramPanel getDiagramPanel() ;

	public Diagram getDiagram();

	public void paintOverlay() ;

	public void refresh() ;

	public double getZoomX() ;

	public double getZoomY();

	public void setZoomX(double zoomX);

	public void setZoomY(double zoomY);

	public void setTranslateX(double translateX) ;

	public void setTranslateY(double translateY);

	public double getTranslateX();

	public double getTranslateY();

	public double getScreenWidth() ;

	public double getScreenHeight();

	
	
}
