package fr.zalvonex.ibee.core.diagram.primitives;

/**
 * A rectangle, given by its top left corner and its size as fractions of the node box.
 * @see Symbol
 */
public class PRect extends Primitive {

	private static final long serialVersionUID = 1L;

	private double x;
	private double y;
	private double width;
	private double height;
	private int lineWidth = 1;

	public PRect(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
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

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}
}
