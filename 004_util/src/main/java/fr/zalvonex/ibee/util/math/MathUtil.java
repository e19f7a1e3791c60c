package fr.zalvonex.ibee.util.math;

/**
 * Helper class for math methods
 *
 */
public class MathUtil {
	
	/**
	 * Returns the ceiling of a double, up to a given number of digits.
	 * 
	 * @param v the rounded value
	 * @param dec number of digits
	 * @return the ceiling of v
	 */
	public static double ceil(double v, int dec) {
		// Example: ceil(1.231, 2) gives 1.24 and ceil(-1.231, 2) gives -1.23. A negative dec
		// rounds to tens or hundreds. Results are doubles, so the last digit may be off.
		double factor = Math.pow(10, dec);
		return Math.ceil(v * factor) / factor;
	}
	
	/**
	 * Returns the floor of a double, up to a given number of digits.
	 * 
	 * @param v the rounded value
	 * @param dec number of digits
	 * @return the floor of v
	 */
	public static double floor(double v, int dec) {
		// Example: floor(1.239, 2) gives 1.23.
		double factor = Math.pow(10, dec);
		return Math.floor(v * factor) / factor;
	}
	
	
	
	/**
	 * Computes the intersection between a line and a rectangle. Computes the first intersection point, starting from the top left corner of the rectangle,
	 * and going top->right->bottom->left, until such a intersection point is found.
	 * 
	 * @param l is a line with two points (x_1, y_1); (x_2, y_2)
	 * @param f is a rectangle with x,y,width and height
	 * 
	 * @return point the first intersection point, if found; else null
	 */
	public static Point2D getIntersection(Line l, Frame f) {
		// Edges are tried top, right, bottom, left, each running clockwise. The first edge hit is
		// returned, not the hit nearest the line's start.
		Line l2 = new Line(f.x, f.y, f.x + f.width, f.y);
		Point2D p = get_line_intersection_cut(l, l2);
		if (p != null) {
			return p;
		}

		l2 = new Line(f.x + f.width, f.y, f.x + f.width, f.y + f.height);
		p = get_line_intersection_cut(l, l2);
		if(p != null) {
		   return p;
		}
		
		l2 = new Line(f.x + f.width, f.y + f.height, f.x, f.y + f.height);
		p = get_line_intersection_cut(l, l2);
		if(p != null) {
		   return p;
		}
		
		l2 = new Line(f.x, f.y + f.height, f.x, f.y);
		p = get_line_intersection_cut(l, l2);
		if (p != null) {
			return p;
		}
		
		return null; 
	}
	
	/**
	 * Returns the intersection point between two lines, if existing.
	 * 
	 * @param l1 is a line with two points (x_1, y_1); (x_2, y_2)
	 * @param l2 is a line with two points (x_1, y_1); (x_2, y_2)
	 * @return point the intersection point, if existing; null otherwise
	 */
	public static Point2D get_line_intersection(Line l1, Line l2) {    
	    // Each line is written as a*x + b*y = c and solved by Cramer's rule.
	    double a1 = l1.get_y2() - l1.get_y1();
	    double b1 = l1.get_x1() - l1.get_x2();
	    double c1 = a1*l1.get_x1() + b1*l1.get_y1();
	    
	    double a2 = l2.get_y2() - l2.get_y1();
	    double b2 = l2.get_x1() - l2.get_x2();
	    double c2 = a2*l2.get_x1() + b2*l2.get_y1();
	    
	    double det = a1*b2 - a2*b1;
	    // det is exactly zero for parallel or coincident lines and for a zero-length line. Nearly
	    // parallel lines give very distant points.
	    if (det == 0) {
	        return null;
	    }
	    else {
	        double intersectionX = (b2*c1 - b1*c2) / det; 
	        double intersectionY = (a1*c2 - a2*c1) / det; 
	        return new Point2D(intersectionX, intersectionY);
	    }
	}
	
	/**
	 * Returns the intersection point between two lines (cutted ends), if existing.
	 * 
	 * @param l1 is a line with two points (x_1, y_1); (x_2, y_2)
	 * @param l2 is a line with two points (x_1, y_1); (x_2, y_2)
	 * @return the intersection point, if existing; null otherwise
	 */
   public static Point2D get_line_intersection_cut(Line l1, Line l2) {    
       Point2D intersection = get_line_intersection(l1, l2);
       if (intersection == null) {
           return null;
       }
 
	    // Perpendiculars to each segment through its endpoints, using the direction (dy, -dx).
	    Line lotl1_1 = new Line(l1.get_x1(), l1.get_y1(),
	                       l1.get_x1() + (l1.get_y2() - l1.get_y1()),
	                       l1.get_y1() - (l1.get_x2() - l1.get_x1()));
	    
	    Line lotl1_2 = new Line(l1.get_x2(), l1.get_y2(),
	                       l1.get_x2() + (l1.get_y2() - l1.get_y1()),
	                       l1.get_y2() - (l1.get_x2() - l1.get_x1()));
	    
	    Line lotl2_1 = new Line(l2.get_x1(), l2.get_y1(),
	                       l2.get_x1() + (l2.get_y2() - l2.get_y1()),
	                       l2.get_y1() - (l2.get_x2() - l2.get_x1()));
	    
	    Line lotl2_2 = new Line(l2.get_x2(), l2.get_y2(),
	                       l2.get_x2() + (l2.get_y2() - l2.get_y1()),
	                       l2.get_y2() - (l2.get_x2() - l2.get_x1()));
	    
	    double d1 = get_point_line_distance(intersection, lotl1_1);
	    double d2 = get_point_line_distance(intersection, lotl1_2);
	    double d3 = get_point_line_distance(intersection, lotl2_1);
	    double d4 = get_point_line_distance(intersection, lotl2_2);
	  
	    
	    // The signed distance to a perpendicular is the projection along the segment. So d1 >= 0
	    // and d2 <= 0 mean the point lies between l1's endpoints, inclusive; d3 and d4 check the
	    // same for l2.
	    if ( (d1>=0 && d2<=0 && d3>=0 && d4<=0)
	    	 )
	    {
	        return intersection;
	    }
	    else
	    {
	        return null;
	    }
	}
    
    
   /**
    * Returns the signed distance between a line and a point. 
    * The sign tells on which side of the line the point lies.
    * 
    * @param p 
    * @param l
    * @return the distance between a line and a point 
    */
   public static double get_point_line_distance(Point2D p, Line l) {
       // Unit normal (-dy, dx). The distance is positive on the side this normal points to, so
       // swapping the endpoints flips the sign. A zero-length line gives NaN.
       double n_x = -(l.get_y2() - l.get_y1());
	   double n_y = l.get_x2() - l.get_x1();
	   double betrag = Math.sqrt( sqr(n_x) + sqr(n_y) );
	   n_x = n_x / betrag;
	   n_y = n_y / betrag;
	   
	   double c = -(l.get_x1() * n_x +
	                 l.get_y1() * n_y);
	   
	   return n_x * p.getX() + n_y * p.getY() + c;
   }
   
   /**
    * Returns the distance between a line (cutted ends) and a point.
    * 
    * @param p
    * @param l
    * @return the distance between a line (cutted ends) and a point 
    */
   public static double get_point_line_distance_cut(Point2D p, Line l) {
       double n_x = -(l.get_y2() - l.get_y1());
	   double n_y = l.get_x2() - l.get_x1();
	   
	   double d1 = get_point_line_distance(p, new Line(l.get_x1(), l.get_y1(),
	                                                        l.get_x1() + n_x, l.get_y1() + n_y));

	   double d2 = get_point_line_distance(p, new Line(l.get_x2(), l.get_y2(),
	                                                        l.get_x2() + n_x, l.get_y2() + n_y));
	   
	   // Opposite signs mean the projection falls on the segment, so the perpendicular distance
	   // applies; otherwise the nearer endpoint's distance is used.
	   if ( (d1>=0 && d2<=0) || (d1<=0 && d2>=0) )
	   {
		   return Math.abs(get_point_line_distance(p, l));
	   }
	   else
	   {
	       if (Math.abs(d1) < Math.abs(d2))
	       {
	           return Math.sqrt(sqr(l.get_x1() - p.getX()) + sqr(l.get_y1() - p.getY()));
	       }
	       else
	       {
	           return Math.sqrt(sqr(l.get_x2() - p.getX()) + sqr(l.get_y2() - p.getY()));
	       }
	   }
   }
   
   /**
    * Returns the distance between two points.
    * 
    * @param p_1
    * @param p_2
    * @return the distance between two points
    */
   public static double get_point_point_distance(Point2D p_1, Point2D p_2){
	   return Math.sqrt(sqr(p_2.m_x - p_1.m_x) + sqr(p_2.m_y - p_1.m_y));
   }
   

   /**
    * Returns product of two 2-d vectors
    * 
    * @param v_1 point representing the vector 
    * @param v_2 point representing the vector
    * @return the product of v_1 and v_2
    */
   public static double mult(Point2D v_1, Point2D v_2){
	   // Dot product of the two vectors.
	   return v_1.getX() * v_2.getX() + v_1.getY() * v_2.getY();
   }
   
   public static double sqr(double v) {
	   return v * v;
   }
   
   
   /**
    * Checks if two points are equal
    * 
    * @param p_1
    * @param p_2
    * @return true if p_1 and p_2 are the same
    */
   public static boolean equals(Point2D p_1, Point2D p_2){
	   // Exact comparison with no tolerance.
	   if ((p_1.getX() == p_2.getX()) && (p_1.getY() == p_2.getY())){
		   return true;
	   }
	   else{
		   return false;
	   }
   }
   
   
   /**
    * Moves a given point about a given angle in the direction of another given point for a given distance
    * 
    * @param p_1 the point
    * @param p_2 the direction point
    * @param angle
    * @param distance
    * @return a new point moved about the given distance
    */
   public static Point2D movePoint(Point2D p_1, Point2D p_2, double angle, double distance){
	   // Equal points would divide by zero below; p_1 itself is returned, not a copy.
	   if (equals(p_1, p_2)){
		   return p_1;
	   }
	   double dxT = p_2.getX() - p_1.getX();
	   double dyT = p_2.getY() - p_1.getY();
	   // Rotates the direction by angle radians (counterclockwise with y up), then scales it to
	   // distance. Example: p_1 (0,0), p_2 (1,0), angle π/2, distance 2 gives about (0,2).
	   double dxT_rotated = Math.cos(angle) * dxT - Math.sin(angle) * dyT;
	   double dyT_rotated = Math.sin(angle) * dxT + Math.cos(angle) * dyT;
	   double distanceT = get_point_point_distance(p_1, p_2);
	   double dx = (distance/distanceT) * dxT_rotated;
	   double dy = (distance/distanceT) * dyT_rotated;
	   return new Point2D(p_1.getX() + dx, p_1.getY() + dy);
   }
   
   
   /**
    * Moves a given point for a given distance in the direction of the given angle
    *
    * @param p_1 the point
    * @param distance
    * @param angle
    * @return a new point moved about the given distance taking into account the given angle
    */
   public static Point2D movePoint(Point2D p_1, double distance, double angle){
	   // Note that distance comes before angle here, unlike the other overloads. Example: angle 0
	   // and distance 3 add 3 to x.
	   double dx = Math.cos(angle) * distance;
	   double dy = Math.sin(angle) * distance;
	   return new Point2D(p_1.getX() + dx, p_1.getY() + dy);
   }
   
   /**
    * Moves a given point in the direction of another given point for a given distance
    *
    * @param p_1 the point
    * @param p_2 the direction point
    * @param distance the absolute distance
    * @return a new point moved about the given distance
    */
   public static Point2D movePoint(Point2D p_1, Point2D p_2, double distance){
	   // Equal points would divide by zero below; p_1 itself is returned, not a copy.
	   if (equals(p_1, p_2)){
		   return p_1;
   }
	   
	   double dxT = p_2.getX() - p_1.getX();
	   double dyT = p_2.getY() - p_1.getY();
	   double distanceT = get_point_point_distance(p_1, p_2);
	   double dx = (distance/distanceT) * dxT;
	   double dy = (distance/distanceT) * dyT;
	   return new Point2D(p_1.getX() + dx, p_1.getY() + dy);
   }
      
    /**
     * Returns the distance from a point to a bezier curve
     * 
     * @param p the point
     * @param curve the four points of the cubic Bezier curve
     * @return the distance point to bezier curve
     */
    public static double getBezierDistance(Point2D p, Point2D[] curve){
    	double res = 0;
    	Point2D bp = new Point2D(0, 0);
    	// The step in t is one over the chord between the first and last points, so a chord of 50
    	// gives 50 samples. t=1 is never sampled, and coincident ends make delta infinite, so only
    	// t=0 is checked.
    	double delta = 1 / get_point_point_distance(curve[0], curve[curve.length-1]);
    	for (double t = 0; t < 1; t +=delta){
    		// Cubic Bernstein form using curve[0] to curve[3], so at least four points are needed.
    		double x = curve[0].getX() * exp(1 - t, 3) + 3 * curve[1].getX() * t * exp(1-t, 2) + 3 * curve[2].getX() * exp(t, 2) * (1-t) + curve[3].getX() * exp(t,3);
    		double y = curve[0].getY() * exp(1 - t, 3) + 3 * curve[1].getY() * t * exp(1-t, 2) + 3 * curve[2].getY() * exp(t, 2) * (1-t) + curve[3].getY() * exp(t,3);
    		bp.set_x(x);
    		bp.set_y(y);
    		double d = get_point_point_distance(bp, p);
    		// The t==0 sample seeds res.
    		if (t==0 || d < res){
    			res = d;
    		}
    	}
        return res;
    }
    
    /**
     * Returns the result of a given number by a given exponent 
     * 
     * @param v the base
     * @param e the non-negative integer exponent
     * @return v raised to the power of e
     */
    public static double exp(double v, int e){
    	// e of zero or less gives 1.
    	double res = 1;
    	for (int i=0; i<e; i++){
    		res *= v;
    	}
    	return res;
    }
}
