package fr.zalvonex.ibee.util.math;

/**
 * A class used to represent a particular line
 *
 */
public class Line {
	/**
	 * Endpoint order matters: getAngle and the signed distances in MathUtil depend on which point
	 * is first.
	 */
	private double m_x1=0, m_x2=0, m_y1=0, m_y2=0;
	
	/**
	 * Constructor. The line is determined by the two given 
	 * points (x1, y1) and (x2, y2).
	 * 
	 * @param x1 is x position of the first point
	 * @param y1 is y position of the first point
	 * @param x2 is x position of the second point
	 * @param y2 is y position of the second point
	 */
	public Line(double x1, double y1, double x2, double y2) {
		this.m_x1 = x1;
		this.m_y1 = y1;
		this.m_x2 = x2;
		this.m_y2 = y2;
	}
	
	/**
	 * Sets m_x1 to a new value
	 * @param value the new value of m_x1
	 */
	public void set_x1(double value) {
		this.m_x1 = value;
	}
	
	/**
	 * Sets m_x2 to a new value
	 * @param value the new value of m_x2
	 */
	public void set_x2(double value) {
		this.m_x2 = value;
	}
	
	/**
	 * Sets m_y1 to a new value
	 * @param value the new value of m_y1
	 */
	public void set_y1(double value) {
		this.m_y1 = value;
	}
	
	/**
	 * Sets m_y2 to a new value
	 * @param value the new value of m_y2
	 */
	public void set_y2(double value) {
		this.m_y2 = value;
	}
	
	/**
	 * Returns the value of m_x1 field
	 * @return m_x1 value
	 */
	public double get_x1() {
		return m_x1;
	}
	
	/**
	 * Returns the value of m_x2 field
	 * @return m_x2 value
	 */
	public double get_x2() {
		return m_x2;
	}
	
	/**
	 * Returns the value of m_y1 field
	 * @return m_y1 value
	 */
	public double get_y1() {
		return m_y1;
	}
	
	/**
	 * Returns the value of m_y2 field
	 * @return m_y2 value
	 */
	public double get_y2() {
		return m_y2;
	}
	
	/**
	 * Clones this Line (deep copy)
	 * 
	 * @return a clone of this Line
	 */
	@Override
	public Line clone() {
		// Builds a new Line from the four values; super.clone and Cloneable are not involved.
		return new Line(this.m_x1, this.m_y1, this.m_x2, this.m_y2);
	}
	
	/**
	 * Returns the angle in between this line and the x-axis (horizontal line)
	 * @return  the angle
	 */
	public double getAngle() {
		// In radians between -π and π, measured from the first point toward the second. Example:
		// (0,0) to (0,1) gives π/2, and swapping the endpoints changes the result by π.
		return Math.atan2(this.m_y2 - this.m_y1, this.m_x2 - this.m_x1);
	}
	
	/**
	 * Returns the length of this line.
	 * @return the length
	 */
	public double getDistance() {
		double dx = m_x2 - m_x1;
		double dy = m_y2 - m_y1;
		return Math.sqrt(dx*dx + dy*dy);
	}
}
