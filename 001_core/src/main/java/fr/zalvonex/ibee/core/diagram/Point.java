/*
 * Mutable point in diagram coordinates. The public fields and the getters and setters read and
 * write the same x and y. The no-argument constructor leaves the point at (0, 0).
 */
package fr.zalvonex.ibee.core.diagram;

import java.io.Serializable;

/**
 * A point of the diagram, in diagram coordinates.
 */
public class Point implements Serializable {

    private static final long serialVersionUID = 1L;

    public double x;
    public double y;

    public Point() {
    }

    public Point( double x, double y ) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX( double x ) {
        this.x = x;
    }

    public void setY( double y ) {
        this.y = y;
    }
}
