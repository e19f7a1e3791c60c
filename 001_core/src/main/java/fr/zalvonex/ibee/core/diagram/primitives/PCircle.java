package fr.zalvonex.ibee.core.diagram.primitives;

/**
 * A circle or an ellipse, given by its centre and its radii as fractions of the node box. A1 is
 * the start angle and A2 the extent, in degrees: a full circle goes from 0 over 360.
 * @see Symbol
 */
public class PCircle extends Primitive {

	private static final long serialVersionUID = 1L;

	private double x;
	private double y;
	private double r1;
	private double r2;
	private double a1;
	private double a2;

	/**
	 * A full circle.
	 * @param x the x coordinate of the centre
	 * @param y the y coordinate of the centre
	 * @param r the radius
	 */
	public PCircle(double x, double y, double r) {
		this(x, y, r, r, 0, 360);
	}

	protected PCircle(double x, double y, double r1, double r2, double a1, double a2) {
		this.x = x;
		this.y = y;
		this.r1 = r1;
		this.r2 = r2;
		this.a1 = a1;
		this.a2 = a2;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getR1() {
		return r1;
	}

	public double getR2() {
		return r2;
	}

	public double getA1() {
		return a1;
	}

	public double getA2() {
		return a2;
	}
}
