package fr.zalvonex.ibee.util.math;

import jsinterop.annotations.JsIgnore;
import jsinterop.annotations.JsType;

/**
 * Exported to JavaScript in namespace 'ui'. The no-arg constructor is left out so that JavaScript
 * sees a single constructor.
 */
@JsType(namespace="ui")
public class Frame {
	public double x, y, width, height;
	/**
	 * An invalid frame has no area yet, so expand and limit adopt the other frame instead of
	 * combining with it.
	 */
	public boolean m_invalid = true;
	
	@JsIgnore
	public Frame() {
		this(0, 0, 0, 0);
		// Must follow this(...), which marks the frame valid.
		m_invalid = true;
	}
	
	/**
	 * Constructor. If a width or height is negative, x, y will be adjusted accordingly, so that width and height become positive internally.
	 * 
	 * @param x is x position
	 * @param y is y position 
	 * @param width can be negative
	 * @param height can be negative
	 */
	public Frame(double x, double y, double width, double height) {
		// x, y is the top/left corner; a negative width moves x to the left
		if(width < 0) {
			// Example: Frame(10, 5, -4, 3) gives x=6 and width=4.
			this.x = x + width;
		}
		else {
			this.x = x;
		}
		
		// same for y
		if(height < 0) {
			this.y = y + height;
		}
		else {
			this.y = y;
		}
		
		// width and height are positive from here on
		this.width = Math.abs(width);
		this.height = Math.abs(height);
		
		m_invalid = false;
	}
	
	/**
	 * Copies the content of another rectangle (value copy).
	 * 
	 * @param from_other is the source rectangle.
	 */
	public void copy(Frame from_other) {
		this.x = from_other.x;
		this.y = from_other.y;
		this.width = from_other.width;
		this.height = from_other.height;
		m_invalid = from_other.m_invalid;
	}
	
	/**
	 * Expands the current rectangle with another rectangle. That is, if the x, y, width and/or height of the other rectangle is larger than thos of the current rectangle, then
	 * those values are adjusted accordingly.
	 * 
	 * @param other is a rectangle to be expanded with the current rectangle.
	 */
	public void expand(Frame other) {
		// An invalid other leaves this frame unchanged.
		if(other.m_invalid) return;
		if(m_invalid) {
			copy(other);
			return;
		}
		
		if(other.x < this.x) {
			// The left and top edges move first, and the right/bottom checks then use the updated
			// x and y. Example: x=5, width=10 expanded by x=2, width=20 gives x=2, width=13, then
			// width=20.
			this.width += this.x - other.x;	// width has to be increased if x decrease
			this.x = other.x;
		}
		if(other.y < this.y) {
			this.height += this.y - other.y; // height has to be increased if y decreases
			this.y = other.y;
		}
		if(other.x + other.width > this.x + this.width) {
			this.width = other.x + other.width - this.x;
		}
		if(other.y + other.height > this.y + this.height) {
			this.height = other.y + other.height - this.y;
		}
	}
	
	/**
	 * Limites the current reactangle by another rectangle. That is x, y or the right/bottom corner of the current rectangle is at the border of the other rectangle,
	 * if those values of the current rectange are outside of the other rectangle.
	 * 
	 * @param other
	 */
	public void limit(Frame other) {
		if(other.m_invalid) return;
		if(m_invalid) {
			copy(other);
			return;
		}
		
		// Mirrors expand: the left/top edges are pulled in first, then the right/bottom edges.
		if(other.x > this.x) {
			this.width -= other.x - this.x;	// width has to be decreased if x increases
			this.x = other.x;
		}
		if(other.y > this.y) {
			this.height -= other.y - this.y; // height has to be decreased if y increases
			this.y = other.y;
		}
		if(other.x + other.width < this.x + this.width) {
			this.width = other.x + other.width - this.x;
		}
		if(other.y + other.height < this.y + this.height) {
			this.height = other.y + other.height - this.y;
		}
	}
	
	/**
	 * Resets the Frame to a valid frame at the origin with zero width and height.
	 */
	public void reset() {
		x = 0;
		y = 0;
		width = 0;
		height = 0;
		m_invalid = false;
	}
	
	/**
	 * Floors all values. 
	 */
	public void smooth_frame() {
		// Each value is floored on its own, so the right edge can shift: x=0.5 and width=1.6 (edge
		// 2.1) become 0 and 1 (edge 1).
		x = Math.floor(x);
		y = Math.floor(y);
		
		width = Math.floor(width);
		height = Math.floor(height);
	}
	
	public boolean contains(Point2D p) {
		// Points on an edge count as inside.
		if(p.getX() < x || p.getX() > x + width) return false;
		if(p.getY() < y || p.getY() > y + height) return false;
		return true;
	}
	
	public double getX() {
		return x;
	}
	
	public double getY() {
		return y;
	}
	
	public double getWidth() {
		return width;
	}
	
	public double getHeight() {
		return height;
	}
	
	public void setX(double x) {
		this.x = x;
	}
	
	public void setY(double y) {
		this.y = y;
	}
	
	public void setWidth(double width) {
		this.width = width;
	}
	
	public void setHeight(double height) {
		this.height = height;
	}
	
	public Point2D getCenter() {
		return new Point2D(x + width / 2, y + height / 2);
	}
	
	public Point2D getNorth() {
		// North is the y edge, which is the top under the constructor's top/left rule.
		return new Point2D(x + width / 2, y);
	}
	
	public Point2D getSouth() {
		return new Point2D(x + width / 2, y + height);
	}
	
	public Point2D getWest() {
		return new Point2D(x, y + height / 2);
	}
	
	public Point2D getEast() {
		return new Point2D(x + width, y + height / 2);
	}
	
	public Point2D getNorthWest() {
		return new Point2D(x, y);
	}
	
	public Point2D getNorthEeast() {
		return new Point2D(x + width, y);
	}
	
	public Point2D getSouthWest() {
		return new Point2D(x, y + height);
	}
	
	public Point2D getSouthEeast() {
		return new Point2D(x + width, y + height);
	}
}
