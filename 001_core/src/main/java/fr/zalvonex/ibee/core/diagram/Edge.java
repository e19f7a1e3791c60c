package fr.zalvonex.ibee.core.diagram;

import java.util.ArrayList;
import java.util.List;

/**
 * Edge definition. An edge connects a source <code>Node</code> to a target <code>Node</code>. The
 * line can be composed of multiple points (middle points) that are specified as absolute
 * coordinates.
 */
public class Edge extends DElement {
	public enum ArrowType { NONE, ARROW_TARGET }
	public enum LineAlgo { DIRECT, BEZIER }
	public enum LineStyle { NORMAL, DASH }
	
    private Node                src;
    private Node                target;
    
    private ArrowType         	arrowType = ArrowType.NONE;
    private LineStyle           lineStyle = LineStyle.NORMAL;
    private LineAlgo			lineAlgo = LineAlgo.DIRECT;

    private double				dashLength = -1;
    private double				dashLineLength = -1;
    
    private double              lineWidth = 1.0;
    
    private List<Point>         points;

    /**
     * Shadows the inherited foreColor; the overrides below use this field, so the DElement field
     * keeps its default.
     */
    private Color foreColor = Color.BLACK;

    /**
     * Constructor.
     */
    public Edge() {
    }

    /**
     * Copies source, target, line width, arrow type, points and fore color only. Line style,
     * algorithm, dash lengths, back color, element and other DElement settings keep their
     * defaults. Nodes are shared, not copied.
     */
    public Edge(Edge toClone) {
    	this.src = toClone.getSource();
    	this.target = toClone.getTarget();
    	this.lineWidth = toClone.getLineWidth();
    	this.arrowType = toClone.getArrowType();
    	List<Point> points = toClone.getPoints();
    	if(points != null) {
    		// A new list, so adding or removing points on the copy leaves the original list
    		// intact; the Point objects are shared.
    		this.points = new ArrayList<>(points);
    	}
    	this.foreColor = toClone.getForeColor();
    }
    
    public double getDashLength() {
		return dashLength;
	}
    
	public void setDashLength(double dashLength) {
		this.dashLength = dashLength;
	}

	public double getDashLineLength() {
		return dashLineLength;
	}

	public void setDashLineLength(double dashLineLength) {
		this.dashLineLength = dashLineLength;
	}

	/**
     * Sets the edge source node.
     * 
     * @param src Source node
     */
    public void setSource( Node src ) {
        this.src = src;
    }

    /**
     * Sets the edge target node.
     * 
     * @param target Target node
     */
    public void setTarget( Node target ) {
        this.target = target;
    }

    /**
     * Gets the source node.
     * 
     * @return Source node
     */
    public Node getSource() {
        return src;
    }

    /**
     * Gets the target node.
     * 
     * @return Target node
     */
    public Node getTarget() {
        return target;
    }

    @Override
    public void setForeColor( Color c ) {
        this.foreColor = c;
    }
    
    @Override
    public Color getForeColor() {
        return foreColor;
    }
    
    /**
     * Gets the edge point list
     * 
     * @return Edge point list
     */
    public List<Point> getPoints() {
        // The internal list itself, or null if never set.
        return points;
    }

    /**
     * Sets the edge point list.
     * 
     * @param points New point list
     */
    public void setPoints( List<Point> points ) {
        // Stores the given list itself, not a copy, so later changes to it show here.
        this.points = points;
    }

    /**
     * Always replaces the list with a new one holding the array's points in order.
     */
    public void setPoints( Point[] points ) {
        this.points = new ArrayList<Point>();
        
        for ( Point point : points ) {
            this.points.add( point );
        }
    }
    
    public void setArrowType( ArrowType arrowType ) {
        this.arrowType = arrowType;
    }
    
    public ArrowType getArrowType() {
        return arrowType;
    }

    public double getLineWidth() {
        return lineWidth;
    }
    
    public void setLineWidth( double lineWidth ) {
        this.lineWidth = lineWidth;
    }

    public void setLineStyle( LineStyle style ) {
    	lineStyle = style;
    }
    
    public LineStyle getLineStyle() {
    	return lineStyle;
    }
    
    public void setLineAlgo( LineAlgo algo ) {
    	lineAlgo = algo;
    }

    public LineAlgo getLineAlgo() {
    	return lineAlgo;
    }
}
