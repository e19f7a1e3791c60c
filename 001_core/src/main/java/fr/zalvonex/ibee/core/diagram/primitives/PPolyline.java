package fr.zalvonex.ibee.core.diagram.primitives;

/**
 * A polyline : a multi-point line (it can be either an opened or closed polygon)
 * @see Symbol
 */
public class PPolyline extends Primitive{
	
	private static final long serialVersionUID = 1L;

	// An array of all the x coordinates of the points of the polyline
	private double[] m_x_array = null;
	
	// An array of the y coordinates of the polyline points.
	// Corresponding x and y coordinates in the x and y arrays define the
	// polyline points
	private double[] m_y_array = null;
	
	/**
	 * Returns the array of the x coordinates of the polyline points.
	 * @return the array of the x coordinates of the polyline points
	 */
	public double[] get_x_array() {
		// The caller gets this array itself, not a copy, so writing into it changes the polyline.
		return m_x_array;
	}
	
	/**
	 * Returns the array of the y coordinates of the polyline points.
	 * @return the array of the y coordinates of the polyline points
	 */
	public double[] get_y_array() {
		return m_y_array;
	}
	
	/**
	 * Sets the array of the x coordinates of the polyline points.
	 * @param x_array the new array of the x coordinates of the polyline points
	 */
	public void set_x_array(double[] x_array) {
		// Stores the given reference without copying. Entry i of the x and y arrays forms point i,
		// so both arrays should have the same length; nothing here checks it.
		m_x_array = x_array;
	}
	
	/**
	 * Sets the array of the y coordinates of the polyline points.
	 * @param y_array the new array of the y coordinates of the polyline points
	 */
	public void set_y_array(double[] y_array) {
		m_y_array = y_array;
	}
}
