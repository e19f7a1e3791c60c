/*
 * Exports a diagram viewer to JavaScript under the ui namespace that forwards diagram, overlay,
 * zoom, translation and size calls to the DiagramPanel it wraps. It keeps only the X and Y margins
 * itself. create, refresh and setDiagram pass straight through, so subclasses such as
 * ScrolledViewer override them to add scrolling.
 */
package fr.zalvonex.ibee.ui.diagram.viewer;

import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.ui.diagram.DiagramPanel;

import jsinterop.annotations.JsIgnore;
import jsinterop.annotations.JsType;

@JsType(namespace = "ui") 
public class DiagramViewer implements IDiagramViewer {

	protected DiagramPanel diagramPanel;
	/**
	 * The margins are only stored here and this class never applies them; ScrolledViewer adds them
	 * to its offsets and scrollable frame.
	 */
	protected double marginY = 0;
	protected double marginX = 0;

	public DiagramViewer(DiagramPanel diagramPanel) {
		this.diagramPanel = diagramPanel;
	}

	public double getMarginX() {
		return marginX;
	}

	public double getMarginY() {
		return marginY;
	}

	/**
	 * JsIgnore keeps this overload out of the JavaScript export, because an exported JsType cannot
	 * carry two methods named setMargin; scripts see the double version.
	 */
	@JsIgnore
	public void setMargin(int marginX, int marginY) {
		this.marginX = marginX;
		this.marginY = marginY;
	}

	public DiagramPanel getDiagramPanel() {
		return diagramPanel;
	}

	public Diagram getDiagram() {
		return diagramPanel.getDiagram();
	}

	public void paintOverlay() {
		diagramPanel.paintOverlay();
	}

	public void addOverlay(Group overlay) {
		diagramPanel.addOverlay(overlay);
	}

	public void refresh() {
		diagramPanel.paintDiagram();

	}

	public void setDiagram(Diagram diagram) {
		diagramPanel.setDiagram(diagram);
	}

	public void create() {
		getDiagramPanel().create();
	}

	public void setMargin(double marginX, double marginY) {
		this.marginX = marginX;
		this.marginY = marginY;
	}

	
	public double getZoomX() {
		return diagramPanel.getZoomX();
	}

	
	public double getZoomY() {
		return diagramPanel.getZoomY();
	}

	public void setZoomX(double zoomX) {
		diagramPanel.setZoomX(zoomX);
	}

	public void setZoomY(double zoomY) {
		diagramPanel.setZoomY(zoomY);
	}

	public double getScreenWidth() {
		return diagramPanel.getClientWidth();
	}

	public double getScreenHeight() {
		return diagramPanel.getClientHeight();
	}

	
	public void setTranslateX(double translateX) {
		diagramPanel.setTranslateX(translateX);	
	}

	
	public void setTranslateY(double translateY) {
		diagramPanel.setTranslateY(translateY);
	}

	
	public double getTranslateX() {
		return diagramPanel.getTranslateX();
	}

	
	public double getTranslateY() {
		return diagramPanel.getTranslateY();
	}

}
