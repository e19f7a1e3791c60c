package fr.zalvonex.ibee.core.diagram.primitives;

/**
 * An arc of an ellipse: the part of a PCircle from the start angle A1 over the extent A2.
 * @see Symbol
 */
public class PArc extends PCircle {

	private static final long serialVersionUID = 1L;

	public PArc(double x, double y, double r1, double r2, double a1, double a2) {
		super(x, y, r1, r2, a1, a2);
	}
}
