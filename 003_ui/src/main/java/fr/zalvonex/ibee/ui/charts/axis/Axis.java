package fr.zalvonex.ibee.ui.charts.axis;

import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.ui.charts.OverlayPaintingContext;

/**
 * This class defines a chart axis.
 * It is a container for an AxisFormatter which defines the behaviour of the axis regarding
 * dynamic diagram mutations (for example: axis ticks).
 */
public class Axis {
	
	// the axis formatter to use
	private AxisFormatter axisFormatter;
	
	// the direction of the axis
	private AxisDirection direction;
	
	// the label of the axis
	private String label;
	
	// the unit 
	private String unit = "";
	
	/**
	 * Creates a new Axis for a given direction in the viewer.
	 * @param direction the direction of the axis.
	 */
	public Axis(AxisDirection direction){
		// Every axis starts with a default formatter, so paintAxis works before setAxisFormatter
		// is ever called.
		this.axisFormatter = new AxisFormatter();
		this.direction = direction;
	}
	
	/**
	 * Sets the formatter to use to paint the axis.
	 * @param axisFormatter the axis formatter to use.
	 */
	public void setAxisFormatter(AxisFormatter axisFormatter){
		// The formatter keeps the axis and context of the paint in progress, so one instance
		// shared by two axes is only usable while their paints do not interleave.
		this.axisFormatter = axisFormatter;
	}
	
	/**
	 * Returns the current axis formatler.
	 * @return the axis formatter of this axis.
	 */
	public AxisFormatter getAxisFormatter(){
		return this.axisFormatter;
	}
	
	/**
	 * Returns true if this is a horizontal axis, false otherwise.
	 * @return true if this axis is horizontal.
	 */
	public boolean isHorizontalAxis(){
		// Any direction other than HORIZONTAL, null included, gives false here.
		if(direction==AxisDirection.HORIZONTAL){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns true if this is a vertical axis, false otherwise.
	 * @return true if this axis is vertical.
	 */
	public boolean isVerticalAxis(){
		if(direction==AxisDirection.VERTICAL){
			return true;
		}
		
		return false;
	}

	/**
	 * Sets the label of the axis.
	 * @param label the new label to set.
	 */
	public void setLabel(String label){
		this.label = label;
	}
	
	/**
	 * Returns the current label of the axis.
	 * @return the label of the axis.
	 */
	public String getLabel(){
		return this.label;
	}
	
	/**
	 * Returns the current unit of the axis.
	 * @return the unit of the axis.
	 */
	public String getUnit(){
		return this.unit;
	}
	
	/**
	 * Set the unit of the axis.
	 * @param unit the new unit of the axis.
	 */
	public void setUnit(String unit){
		this.unit = unit;
	}
	
	/**
	 * Paints this axis.
	 * @param context the painting context for the axis.
	 * @return the group representing the axis overlay.
	 */
	public Group paintAxis(OverlayPaintingContext context){
		// Passes this axis so the formatter can read its direction and label.
		return this.axisFormatter.paintAxis(this, context);
	}
}
