package fr.zalvonex.ibee.ui.diagram.renderer;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.DElement;
import fr.zalvonex.ibee.util.math.Frame;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An abstract diagram renderer.
 */
public abstract class DiagramRenderer implements IDiagramRenderer {
	
	/**
	 * True to use diagram coordinate system: 0 at left, 1 unit = 1 pixel
	 */
	protected boolean isDiagramCoordSystemX=false;
	
	/**
	 * True to use diagram coordinate system: 0 at top, 1 unit = 1 pixel
	 */
	protected boolean isDiagramCoordSystemY=false;
	
	/**
	 * Diagram coordinates: a value of 0 in diagram X coordinate is translated to a negative value 
	 */
	protected double translateX = 0;
	
	/**
	 * Diagram coordinates: a value of 0 in diagram Y coordinate is translated to a negative value 
	 */
	protected double translateY = 0;
	
	/**
	 * A value of 1 in diagram X coordinates takes zoomX pixels on device canvas.
	 */
	protected double zoomX = 1;
	
	/**
	 * A value of 1 in diagram Y coordinates takes zoomY pixels on device canvas.
	 */
	protected double zoomY = 1;

	/**
	 * Both default to true, so coordinates are centred in the client area unless switched off.
	 */
	protected boolean tanslateToCenterX = true;	
	protected boolean tanslateToCenterY = true;	
	
	protected Color selectionColor = Color.RED;
	protected Color backgroundColor = Color.WHITE;
	
	protected int selectionLineWidth = 1;
	
	/**
	 * Current selection
	 */
	protected Set<Object> selection = new HashSet<Object>();
	
	/**
	 * Diagram elements currently selected 
	 */
	protected List<DElement> selectedDiagramElements = new ArrayList<>();
	
	/**
	 * Visible frame on diagram coordinates
	 */
	protected Frame visibleFrame = null;

	@Override
	public void setSelectedElements(List<Object> objectsToSelect) {
		// Replaces the whole selection; duplicates collapse because it is a set. A null list
		// throws after the old selection is already cleared.
		selection.clear();
		selection.addAll(objectsToSelect);
	}

	@Override
	public void setTranslate(double translateX, double translateY) {
		this.translateX = translateX;
		this.translateY = translateY;
	}

	@Override
	public void setZoomX(double scale) {
		this.zoomX = scale;
	}

	@Override
	public void setZoomY(double scale) {
		this.zoomY = scale;
	}

	@Override
	public List<Object> getSelectedElements() {
		// Returns a copy, so callers can change the list without changing the selection; order
		// follows the hash set.
		return new ArrayList<Object>(selection);
	}
	
	@Override
	public boolean translateToCenterX() {
		return this.tanslateToCenterX;
	}

	@Override
	public boolean translateToCenterY() {
		return this.tanslateToCenterY;
	}

	@Override
	public void translateToCenterX(boolean value) {
		tanslateToCenterX = value;
	}

	@Override
	public void translateToCenterY(boolean value) {
		tanslateToCenterY = value;
	}

	protected double getCoordX(double x) {
		// Diagram coordinate mode returns values unchanged, ignoring translation and zoom.
		if(isDiagramCoordSystemX)
			return x;
		else if(tanslateToCenterX) {
			double clientW = getClientWidth();
			// translateX lands at the canvas centre: with translateX 50, zoomX 2 and width 800, x
			// 60 maps to (60-50)*2 + 400 = 420.
			return (x-translateX)*zoomX + clientW/2d;				
		}
		else
			return (x-translateX)*zoomX;
	}

	protected double getCoordY(double y) {
		if(isDiagramCoordSystemY)
			return y;
		else if(tanslateToCenterY) {
			double clientH = getClientHeight();
			// Same mapping on Y: translateY lands at half the client height.
			return (y-translateY)*zoomY + clientH/2d;				
		}
		else
			return (y-translateY)*zoomY;
	}

	@Override
	public void setVisibleFrame(Frame frame) {
		this.visibleFrame = frame;
	}

	@Override
	public void setSelectionColor(Color selectionColor) {
		this.selectionColor = selectionColor;
	}

	@Override
	public void setSelectionLineWidth(int lineWidth) {
		this.selectionLineWidth = lineWidth;
	}

	@Override
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

}
