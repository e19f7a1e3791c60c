package fr.zalvonex.ibee.ui.charts.axis;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.Edge;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Point;
import fr.zalvonex.ibee.core.diagram.Text;
import fr.zalvonex.ibee.ui.charts.OverlayPaintingContext;
import fr.zalvonex.ibee.util.math.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class create an axis for the current viewpoint in the diagram viewer.
 * creation of the axis is based on the current visible screen of the viewer.
 * The default implementation is the most basic creation of the axis (you just
 * see the axis line, the ticks, and the ticks labels).
 * Access to the following of its attributes can be done by the dedicated setters
 * - number of ticks on the current axis.
 * 
 */
public class AxisFormatter {
	
	// the number of ticks to draw
	private int numberOfTicks = 10;

	
	// the current axis being painted
	private Axis currentAxis;
	
	// the current context of painting
	private OverlayPaintingContext currentContext;
	
	// the group to fill with painting data
	private Group overlayGroup;

	/**
	 * Sets the number of ticks for the axis.
	 * @param numberOfTicks the number of ticks to take for the axis.
	 */
	public void setNumberOfTicks(int numberOfTicks){
		this.numberOfTicks = numberOfTicks;
	}
	
	/**
	 * Gets the number of ticks wanted on the axis.
	 * @return the number of ticks of the axis.
	 */
	public int getNumberOfTicks(){
		return this.numberOfTicks;
	}
	
	
	/**
	 * Paints the axis on the current context view.
	 * @param axis the axis to paint.
	 * @param context the current context of visibilty.
	 * @return a group in which added the figure of the axis.
	 */
	public Group paintAxis(Axis axis, OverlayPaintingContext context){
		// A fresh group on each call, so the returned group holds only this paint. The fields set
		// here are overwritten by the next call.
		overlayGroup = new Group();
		this.currentAxis = axis;
		this.currentContext = context;
		
		
		// Parts are added to the group in this order: label, then line, then ticks.
		createAxisLabel();
		createAxisLines();
		createAxisTicks();
		
		
		return overlayGroup;
	}
	
	private void createAxisLabel(){
		// An axis without a label gets no label text.
		if(currentAxis.getLabel()==null){
			return;
		}
		if(currentAxis.isHorizontalAxis()){
			createXAxisLabel();
		} else {
			createYAxisLabel();
		}
	}
	
	/*
	 *  Creates and adds the label of the axis for a horizontal axis.
	 */
	private void createXAxisLabel(){
		Text text = new Text();
		// Horizontal middle of the visible frame; for x=0 and width=200 this gives 100.
		double rightX = currentContext.getVisibleScreen().x + currentContext.getVisibleScreen().width/2.0;
		double bottomY = currentContext.getVisibleScreen().y + currentContext.getVisibleScreen().height;

		text.setX(rightX);
		text.setY(bottomY);
		
		text.doAntiScaleX(true);
		text.doAntiScaleY(true);
		text.setForeColor(Color.BLACK);
		text.setTextAlign(Text.TextAlign.LEFT);
		text.setText(currentAxis.getLabel());
		text.setFontStyle(Text.FontStyle.NORMAL);
		text.setFontType(Text.FontType.OPENSANS);
		text.setTextAlign(Text.TextAlign.CENTER);
		text.setTextSize(10);
		text.setDeltaScreenX(0);
		// Screen offset that lifts the label 25 units above the bottom edge, whatever the zoom.
		text.setDeltaScreenY(-25);
		
		overlayGroup.addText(text);
	}
	
	/*
	 * Creates and adds the label of the axis for a vertical axis.
	 */
	private void createYAxisLabel(){
		Text text = new Text();
		double left = currentContext.getVisibleScreen().x;
		// Left edge of the visible frame, at its vertical middle.
		double top = currentContext.getVisibleScreen().y + currentContext.getVisibleScreen().height/2.0;
	
		text.setX(left);
		text.setY(top);
		
		text.doAntiScaleX(true);
		text.doAntiScaleY(true);
		text.setForeColor(Color.BLACK);
		text.setTextAlign(Text.TextAlign.LEFT);
		text.setText(currentAxis.getLabel());
		text.setFontStyle(Text.FontStyle.NORMAL);
		text.setFontType(Text.FontType.OPENSANS);
		text.setTextAlign(Text.TextAlign.LEFT);
		text.setTextSize(10);
		text.setDeltaScreenX(25);
		text.setDeltaScreenY(0);
		// Quarter turn (90 degrees, the unit of Text rotation) so the label runs along the vertical axis.
		text.setRotation(90);
		
		overlayGroup.addText(text);
	}
	
	
	/*
	 *  Creates and adds a line (an Edge) for the axis to the group in which the axis is represented.
	 */
	private void createAxisLines(){
		if(currentAxis.isHorizontalAxis()){
			createHorizontalLine();
		} else {
			createVerticalLine();
		}
	}
	
	/*
	 * Creates and adds an horizontal line.
	 */
	private void createHorizontalLine(){
		
		double leftX = currentContext.getVisibleScreen().x;
		double rightX = leftX + currentContext.getVisibleScreen().width;
		
		// The line stays at diagram y=0, the data origin, and does not follow the visible frame
		// vertically.
		double bottomY = 0;
		
		Edge horizontalLine = new Edge();
		
		List<Point> points = new ArrayList<Point>();
		// Drawn left to right so the ARROW_TARGET head ends up on the right.
		points.add(new Point(leftX, bottomY));
		points.add(new Point(rightX, bottomY));
		horizontalLine.setPoints(points);
		
		horizontalLine.setForeColor(Color.BLACK);
		horizontalLine.setLineWidth(2);
		horizontalLine.setArrowType(Edge.ArrowType.ARROW_TARGET);
		horizontalLine.doAntiScaleX(true);
		horizontalLine.doAntiScaleY(true);
		horizontalLine.setDeltaScreenX(-10);
		horizontalLine.setDeltaScreenY(0);
		
		overlayGroup.addEdge(horizontalLine);
	}
	
	/*
	 * Creates and adds a vertical line.
	 */
	private void createVerticalLine(){
		// The line stays at diagram x=0, the data origin.
		double leftX = 0;
		double topY = currentContext.getVisibleScreen().y;
		double bottomY = topY + currentContext.getVisibleScreen().height;
		
		Edge verticalLine = new Edge();
		
		List<Point> points = new ArrayList<Point>();
		// Drawn bottom to top so the ARROW_TARGET head ends up at the top.
		points.add(new Point(leftX, bottomY));
		points.add(new Point(leftX, topY));
		verticalLine.setPoints(points);
		
		verticalLine.setForeColor(Color.BLACK);
		verticalLine.setLineWidth(2);
		verticalLine.setArrowType(Edge.ArrowType.ARROW_TARGET);
		verticalLine.doAntiScaleX(true);
		verticalLine.doAntiScaleY(true);
		verticalLine.setDeltaScreenX(0);
		verticalLine.setDeltaScreenY(10);
		
		overlayGroup.addEdge(verticalLine);
		
	}
	
	/*
	 *  Creates and add the ticks and the labels for the current axis.
	 */
	private void createAxisTicks(){
		if(currentAxis.isHorizontalAxis()){
			createHorizontalTicks();
		} else {
			createVerticalTicks();
		}
	}
	
	/*
	 * Creates and add the horizontal ticks for the current axis.
	 */
	private void createHorizontalTicks(){
		
		int numberOfTicks = this.getNumberOfTicks();
		// Even spacing across the visible width; width 500 with 10 ticks gives 50, and the loop
		// yields 11 positions. With 0 ticks the double division gives Infinity or NaN and does not
		// throw.
		double deltaXAxis = currentContext.getVisibleScreen().width/numberOfTicks;
		double leftx = currentContext.getVisibleScreen().x;
		
		// Ticks start at the origin when the frame begins left of it, so no negative x is
		// labelled.
		if(leftx < 0){
			leftx = 0;
		}
		
		for(int i=0; i<=numberOfTicks; i++){
			double x = leftx + deltaXAxis*i;
			
			// Skips ticks within 50 screen units of the left edge, where the vertical axis labels
			// sit. Dividing by zoom converts to diagram units: at zoom 2 that is 25.
			if((x-currentContext.getVisibleScreen().x) < 50/currentContext.getViewer().getZoomX()){
				continue;
			}
			
			String unit = currentAxis.getUnit();
			
			Text text = new Text();
			text.setText(NumberUtil.roundTo2Decimals(x)+unit);
			text.setX(x);
			// Labels sit on the bottom edge of the frame, lifted 45 screen units.
			text.setY(currentContext.getVisibleScreen().y + currentContext.getVisibleScreen().height);
			text.setDeltaScreenY(-45);
			
			text.doAntiScaleX(true);
			text.doAntiScaleY(true);
			text.setForeColor(Color.BLACK);
			text.setTextAlign(Text.TextAlign.CENTER);
			text.setFontStyle(Text.FontStyle.NORMAL);
			text.setFontType(Text.FontType.OPENSANS);
			text.setTextSize(10);
			overlayGroup.addText(text);
		}
	}
	
	
	/*
	 * Creates and add the ticks and the label for a vertical axis.
	 */
	private void createVerticalTicks(){
		int numberOfTicks =this.getNumberOfTicks();
		
		double deltaYAxis = currentContext.getVisibleScreen().height/numberOfTicks;
		// Bottom edge of the visible frame, clamped to the origin when it lies below it.
		double bottomy = currentContext.getVisibleScreen().y + currentContext.getVisibleScreen().height;
		
		if(bottomy>0){
			bottomy = 0;
		}
				
		for(int i=0; i<=numberOfTicks; i++){
			// Ticks climb upward, so y decreases.
			double y = bottomy - deltaYAxis*i;
			
			// Skips ticks within 30 screen units of the bottom edge, where the horizontal axis
			// labels sit.
			if((currentContext.getVisibleScreen().y+currentContext.getVisibleScreen().height-y) < 30/currentContext.getViewer().getZoomY()){
				continue;
			}
			
			Text text = new Text();
			
			text.setX(currentContext.getVisibleScreen().x);
			text.setY(y);
			text.setDeltaScreenX(45);
			
			text.doAntiScaleX(true);
			text.doAntiScaleY(true);
			text.setForeColor(Color.BLACK);
			text.setTextAlign(Text.TextAlign.LEFT);
			// Values are plotted with y growing downward, so the label is negated: y=-40 shows 40.
			text.setText(NumberUtil.roundTo2Decimals(-y)+currentAxis.getUnit());
			text.setFontStyle(Text.FontStyle.NORMAL);
			text.setFontType(Text.FontType.OPENSANS);
			text.setTextSize(10);
			overlayGroup.addText(text);
		}
	}

}
