package fr.zalvonex.ibee.util.math;

/**
 * Class for a two dimensional point.
 */
public class Point2D
{

	/**
	 * Package-private, so classes in this package can change the coordinates without the setters.
	 */
	double	m_x	= 0.0;
	double	m_y	= 0.0;

	/**
	 * Construct a Point2D object with the given x and y values.
	 * 
	 * @param x defines the x axis position of the Point2D.
	 * @param y defines the y axis position of the Point2D.
	 */
	public Point2D(double x, double y)
	{
		m_x = x;
		m_y = y;
	}

	/**
	 * add the given Point2D.
	 * 
	 * @param p Point2D to add.
	 */
	public void add(Point2D p)
	{
		// Changes this point in place; p may be this, which doubles both coordinates.
		m_x += p.getX();
		m_y += p.getY();
	}

	/**
	 * Returns the x-coordinate of the Point2D in double precision.
	 * 
	 * @return the x-coordinate of the Point2D in double precision.
	 */
	public double getX()
	{
		return m_x;
	}

	/**
	 * Returns the y-coordinate of the Point2D in double precision.
	 * 
	 * @return the y-coordinate of the Point2D in double precision.
	 */
	public double getY()
	{
		return m_y;
	}

	/**
	 * Assign the new x-coordinate to this Point2D.
	 * 
	 * @param x the new value of the x-coordinate of the Point2D.
	 */
	public void set_x(double x)
	{
		m_x = x;
	}

	/**
	 * Assign the new y-coordinate to this Point2D.
	 * 
	 * @param y the new value of the y-coordinate of the Point2D.
	 */
	public void set_y(double y)
	{
		m_y = y;
	}

	/**
	 * substract the given Point2D.
	 * 
	 * @param p Point2D to substract.
	 */
	public void sub(Point2D p)
	{
		// Changes this point in place; sub(this) sets both coordinates to zero.
		m_x -= p.getX();
		m_y -= p.getY();
	}

}
