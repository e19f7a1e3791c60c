package fr.zalvonex.ibee.core.diagram.util;

import fr.zalvonex.ibee.util.math.Line;
import fr.zalvonex.ibee.util.math.MathUtil;
import fr.zalvonex.ibee.util.math.Point2D;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The goal of this class is to allow not crossing connecting lines.
 * It should be used during the diagram creation.
 * @see Symbol
 */
public class CrossingLineAvoider {
	
	// store all the line drawn
	private List<List<Line>> lines = new ArrayList<List<Line>>();
	
	/**
	 * Used in two ways. It is the length of each bridge ramp, and it is the minimum gap between a
	 * crossing point and any segment end below which no bridge is built.
	 */
	private double distance = 4;

	/**
	 * Constructor.
	 */
	public CrossingLineAvoider() {
	}

	/**
	 * Clear the CrossingLineAvoider in order to reuse the class.
	 */
	public void clear(){
		// After clearing, the next line added crosses nothing stored and is returned unchanged.
		lines.clear();
	}
	
	/**
	 * Clone a connecting line composed of one or more lines.
	 * @param line the line to clone
	 * @return the cloned line
	 */
	public List<Line> clone(List<Line> line){
		// Each Line is copied with clone(), so editing the returned segments leaves the given
		// list's segments untouched.
		List<Line> clone = new ArrayList<Line>();
		Iterator<Line> iterLines = line.iterator();
		while (iterLines.hasNext()) {
			Line l = iterLines.next();
			clone.add(l.clone());
		}
		return clone;
	}
	
	/**
	 * Add a new connecting line composed of one or more lines.
	 * @param line the line to add
	 * @return the new line (some 'bridge' can have been created on lines that cross)
	 */
	public List<Line> addLine(List<Line> line) {
		// Collects the three raised segments of every bridge built for this line. They are never
		// cut again, so a bridge is not itself bridged when it meets a later segment.
		List<Line> bridgedSegments = new ArrayList<Line>();
		Iterator<List<Line>> iterLines = lines.iterator();
		while (iterLines.hasNext()) {
			List<Line> lineToAvoid = iterLines.next();
			Iterator<Line> iterLinesToAvoid = lineToAvoid.iterator();
			while (iterLinesToAvoid.hasNext()) {
				Line segmentToAvoid = iterLinesToAvoid.next();
				// The caller's list is emptied and rebuilt once for each stored segment. The
				// returned list is therefore the same object that was passed in.
				List<Line> lineToProcess = new ArrayList<Line>(line);
				line.clear();
				Iterator<Line> iterLineToProcess = lineToProcess.iterator();
				while (iterLineToProcess.hasNext()) {
					Line segment = iterLineToProcess.next();
					if(bridgedSegments.contains(segment)){
						line.add(segment);
					}
					else{
						Point2D p = MathUtil.get_line_intersection_cut(segment, segmentToAvoid);
						if(p != null){
							List<Line> bridge = this.createBridge(p, segment, segmentToAvoid);
							if(bridge == null){
								line.add(segment);
							}
							else{
								Iterator<Line> iterBridge = bridge.iterator();
								while (iterBridge.hasNext()) {
									Line bridgeSegment = iterBridge.next();
									line.add(bridgeSegment);
								}
								// Only the hump (indices 1 to 3) is frozen. The two flat ends stay
								// on the original path and can still be split by later segments.
								if (bridge.size() == 5) {
									bridgedSegments.add(bridge.get(1));
									bridgedSegments.add(bridge.get(2));
									bridgedSegments.add(bridge.get(3));
								}
							}
						}
						else{
							line.add(segment);
						}
					}
				}
			}
		}
		// The stored copy leaves out the humps, so a later line crossing this one is bridged only
		// where it meets the flat parts.
		List<Line> lineToAvoid = new ArrayList<Line>();
		Iterator <Line> iterLine = line.iterator();
		while (iterLine.hasNext()) {
			Line segment = iterLine.next();
			if(!bridgedSegments.contains(segment)){
				lineToAvoid.add(segment);				
			}
		}
		lines.add(lineToAvoid);
		return line;
	}

	/**
	 * This method creates a 'bridge' on a segment of a connecting line.
	 * @param p the point of intersection between segment and otherSegment
	 * @param segment the segment to bridge
	 * @param otherSegment the other segment of intersection
	 * @return
	 * <ul>
	 * <li>the list of 5 segments that compose the bridge, if it's possible to create such a bridge;
	 * <li> null, otherwise (if the intersection is too close to a segment end).
	 * </ul>
	 */
	private List<Line> createBridge(Point2D p, Line segment, Line otherSegment) {
		Point2D p0, p1, p2, p3, p4, p5;

		p0 = new Point2D(segment.get_x1(), segment.get_y1());
		p5 = new Point2D(segment.get_x2(), segment.get_y2());
		double test = 0;
		test = MathUtil.get_point_point_distance(p0, p);
		// The comparison is <=, so a crossing exactly distance away from an end is refused as
		// well.
		if (test <= distance) {
			return null;
		}
		test = MathUtil.get_point_point_distance(p5, p);
		if (test <= distance) {
			return null;
		}
		test = MathUtil.get_point_point_distance(new Point2D(otherSegment.get_x1(), otherSegment.get_y1()), p);
		if (test <= distance) {
			return null;
		}
		test = MathUtil.get_point_point_distance(new Point2D(otherSegment.get_x2(), otherSegment.get_y2()), p);
		if (test <= distance) {
			return null;
		}
		// p1 and p4 come from p, moved toward each end by distance; p2 and p3 are then placed from
		// them at +120 and -120 degrees.
		p1 = MathUtil.movePoint(p, p0, distance);
		p4 = MathUtil.movePoint(p, p5, distance);
		p2 = MathUtil.movePoint(p1, p0, Math.toRadians(120.0), distance);
		p3 = MathUtil.movePoint(p4, p5, Math.toRadians(-120.0), distance);

		List<Line> result = new ArrayList<Line>();
		// The segments run p0 to p5 in order, so the bridge has the same endpoints as the segment
		// it replaces.
		result.add(new Line(p0.getX(), p0.getY(), p1.getX(), p1.getY()));
		result.add(new Line(p1.getX(), p1.getY(), p2.getX(), p2.getY()));
		result.add(new Line(p2.getX(), p2.getY(), p3.getX(), p3.getY()));
		result.add(new Line(p3.getX(), p3.getY(), p4.getX(), p4.getY()));
		result.add(new Line(p4.getX(), p4.getY(), p5.getX(), p5.getY()));

		return result;
	}

}
