package fr.zalvonex.ibee.ui.diagram.renderer;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.util.math.Frame;

import java.util.List;

/**
 * Interface that defines how to repaint a diagram in a graphical context.
 */
public interface IDiagramRenderer {
	
	/**
	 * Paints overlay elements over the diagram.
	 * @param overlay
	 */
	public void paintOverlay(Group overlay);
	
	/**
	 * Repaints a diagram in a graphical context.
	 * @param diagram
	 */
	public void repaintDiagram(Diagram diagram);
	
	/**
	 * Marks elements of the diagram that have been selected.
	 * @param elements selected elements
	 */
	public void setSelectedElements(List<Object> elements);
	
	/**
	 * Sets the selection color
	 * @param selectedElementColor color of a selected element
	 */
	public void setSelectionColor(Color selectedElementColor);

	/**
	 * Sets the selection line width
	 * @param selectedElementLineWidth line width of a selected line
	 */
	public void setSelectionLineWidth(int selectedElementLineWidth);
	
	/**
	 * Gets the current selection
	 * @return selected elements
	 */
	public List<Object> getSelectedElements();
	
	/**
	 * Sets a translation to be applied X coordinates to determine the pixel X coordinate. 
	 * @param x
	 * @param y
	 */
	public void setTranslate(double x, double y);
	
	/**
	 * Sets the number of pixels that are used to represents an unit of the X axis.
	 * @param zoom
	 */
	public void setZoomX(double zoom);
	
	/**
	 * Sets the number of pixels that are used to represents an unit of the Y axis.
	 * @param zoom
	 */
	public void setZoomY(double zoom);
	
	/**
	 * Indicates whether the diagram's frames must be translated in the center of the diagram on x-axis.
	 * @return true if translation in center mode is enabled
	 */
	public boolean translateToCenterX();
	
	/**
	 * Indicates whether the diagram's frames must be translated in the center of the diagram on y-axis.
	 * @return true if translation in center mode is enabled
	 */
	public boolean translateToCenterY();

	/**
	 * Defines whether the diagram's frames must be translated in the center of the diagram on x-axis.
	 * @param value true if translation in center mode is enabled
	 */
	public void translateToCenterX(boolean value);
	
	/**
	 * Defines whether the diagram's frames must be translated in the center of the diagram on y-axis.
	 * @param value true if translation in center mode is enabled
	 */
	public void translateToCenterY(boolean value);

	/**
	 * Gets the width of the graphical context that is used to display the diagram.
	 * @return width of the graphical context ("pixels" when measuring its size in a standardized way)
	 */
	public double getClientWidth();
	
	/**
	 * Gets the height of the graphical context that is used to display the diagram.
	 * @return height of the graphical context ("pixels" when measuring its size in a standardized way)
	 */
	public double getClientHeight();

	/**
	 * Sets the visible frame in diagram coordinates. Can help for drawing algorithms that determines what to repaint and what not to repaint.
	 * @param visibleFrame 
	 */
	public void setVisibleFrame(Frame visibleFrame);
	
	/**
	 * Sets the background color of the diagram editor.
	 * @param backgroundColor background color
	 */
	public void setBackgroundColor(Color backgroundColor);

}
