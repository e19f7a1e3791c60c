package fr.zalvonex.ibee.core.diagram;

import fr.zalvonex.ibee.core.command.ICommand;
import fr.zalvonex.ibee.util.math.Frame;
import fr.zalvonex.ibee.util.math.Point2D;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import jsinterop.annotations.JsType;

/**
 * Node definition. A <code>Node</code> represents a box containing a symbol <code>Symbol</code>,
 * positioned at (x,y) coordinates, with a specific size <code>height x width</code>.
 */
@JsType( namespace = "ui" )
public class Node extends DElement implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Symbol */
    private Symbol            symbol;

    /** Position and size (X, Y, Width, Height) */
    private double            x;
    private double            y;
    private double            w;
    private double            h;

    /**
     * Created on the first setAction; stays null if no action is ever set.
     */
    private Map<String, ICommand> actions = null;

    /**
     * Sets the node <code>Symbol</code>.
     * 
     * @param s Node <code>Symbol</code>
     */
    public void setSymbol( Symbol s ) {
        this.symbol = s;
    }

    /**
     * Gets the node symbol.
     * 
     * @return Node symbol.
     */
    public Symbol getSymbol() {
        return symbol;
    }

    /**
     * Sets node position (X).
     * 
     * @param x X position
     */
    public void setX( double x ) {
        this.x = x;
    }

    /**
     * Gets the node position (X)
     * 
     * @return node position
     */
    public double getX() {
        return x;
    }

    /**
     * Sets the node position (Y).
     * 
     * @param y Y position
     */
    public void setY( double y ) {
        this.y = y;
    }

    /**
     * Gets the node position (Y).
     * 
     * @return node position Y
     */
    public double getY() {
        return y;
    }

    /**
     * Sets the node size (Width).
     * 
     * @param w Size (Width)
     */
    public void setWidth( double w ) {
        this.w = w;
    }

    /***
     * Gets the node size (Width)
     * 
     * @return node size (Width)
     */
    public double getWidth() {
        return w;
    }

    /**
     * Sets the node size (Height)
     * 
     * @param h Size (Height)
     */
    public void setHeight( double h ) {
        this.h = h;
    }

    /**
     * Gets the node size (Height)
     * 
     * @return node size (Height)
     */
    public double getHeight() {
        return h;
    }

    public Frame getFrame() {
        return new Frame( x, y, w, h );
    }

    /**
     * Gets the node size
     * 
     * @return Node size
     */
    public Frame getSize() {
        // Same as getFrame; each call builds a new Frame, so changing it does not move the node.
        return new Frame( x, y, w, h );
    }

    /* Anchor points on the node border */
    public Point2D getCenter() {
        // Anchors follow the current x, y, w, h. For x=10, y=20, w=40, h=30 the center is (30, 35)
        // and the east point is (50, 35).
        return new Point2D( x + w / 2, y + h / 2 );
    }

    public Point2D getNorth() {
        return new Point2D( x + w / 2, y );
    }

    public Point2D getSouth() {
        return new Point2D( x + w / 2, y + h );
    }

    public Point2D getWest() {
        return new Point2D( x, y + h / 2 );
    }

    public Point2D getEast() {
        return new Point2D( x + w, y + h / 2 );
    }

    public Point2D getNorthWest() {
        return new Point2D( x, y );
    }

    public Point2D getNorthEeast() {
        return new Point2D( x + w, y );
    }

    public Point2D getSouthWest() {
        return new Point2D( x, y + h );
    }

    public Point2D getSouthEeast() {
        return new Point2D( x + w, y + h );
    }

    public boolean containsPoint( double x, double y ) {
        // Strict comparisons exclude the border: with x=10 and w=40, both x=10 and x=50 give
        // false.
        if ( (x > getX()) && (x < (getX() + getWidth()))
                && (y > getY()) && (y < (getY() + getHeight()))) {
            return true;
        }
        else {
            return false;
        }
    }

    public void setAction( String action, ICommand cmd ) {
        if (actions == null) {
            actions = new HashMap<>();
        }
        // A second call with the same action name replaces the earlier command.
        actions.put(action, cmd);
    }

    /**
     * Null both when no action was ever set and when none exists under this name.
     */
    public ICommand getAction( String action ) {
        if (actions == null) {
            return null;
        }
        return actions.get( action );
    }

    @Override
    public Node clone() {
        Node clone = new Node();
        clone.setBackColor(backColor);
        clone.setForeColor(foreColor);
        clone.setSymbol(symbol);
        clone.setX(getX());
        clone.setY(getY());
        clone.setWidth(getWidth());
        clone.setHeight(getHeight());
        clone.setElement(getElement());
        clone.setDeltaScreenX(getDeltaScreenX());
        clone.setDeltaScreenY(getDeltaScreenY());
        clone.setPositioning(getPositioning());
        return clone;
    }
}
