package fr.zalvonex.ibee.ui.diagram.util;

import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Edge;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Point;
import fr.zalvonex.ibee.core.filter.IElementFilter;
import fr.zalvonex.ibee.ui.diagram.DiagramUtil;
import fr.zalvonex.ibee.util.math.Line;
import fr.zalvonex.ibee.util.math.MathUtil;
import fr.zalvonex.ibee.util.math.Point2D;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewrites edge paths so that each edge hops over the edges added before it, with a small bridge
 * at every crossing. State is kept across calls in lineSets until clear().
 */
public class CrossingLineAvoider {
	
	/**
	 * One entry per edge already added, holding its segments without the bridge arches. Later
	 * edges are bridged against these.
	 */
	private List<List<Line>> lineSets = new ArrayList<List<Line>>();
	IElementFilter<Edge> filter;
	/**
	 * Half-width of a bridge. It is also the minimum gap a crossing must keep from every segment
	 * end for a bridge to be made.
	 */
	private double distance = 4;
	
	public void setFilter(IElementFilter<Edge> filter) {
		this.filter = filter;
	}
	
	public void clear() {
		lineSets.clear();
	}
	
	public List<Line> clone(List<Line> line) {
		List<Line> clone = new ArrayList<Line>();
		for(Line part : line)  {
			Line clonePart = part.clone();
			clone.add(clonePart);
		}
		return clone;
	}
	
	/**
	 * Mutates line in place and returns the same list. For each stored segment, line is rebuilt
	 * and every crossing segment is replaced by a five-segment bridge.
	 */
	public List<Line> addLine(List<Line> line) {
		List<Line> bridgedSegments = new ArrayList<Line>();
		for(List<Line> existingLine: lineSets) {
			for(Line existingSegment: existingLine) {
				List<Line> bridgedLine = new ArrayList<Line>(line);
				line.clear();
				for(Line segment: bridgedLine) {
					// Arch pieces of a bridge already made are kept as they are, so no bridge is
					// nested inside another.
					if(bridgedSegments.contains(segment)) {
						line.add(segment);
						continue;
					}
					Point2D p = MathUtil.get_line_intersection_cut(segment, existingSegment);
					if(p != null) {
						List<Line> bridge = createBridge(p, segment, existingSegment);
						// Null means the crossing is within distance of an end, so the segment
						// stays straight.
						if(bridge == null) {
							line.add(segment);
							continue;
						}
						for(Line next: bridge) {
							line.add(next);
						}
						if(bridge.size() == 5) {
							bridgedSegments.add(bridge.get(1));
							bridgedSegments.add(bridge.get(2));
							bridgedSegments.add(bridge.get(3));
						}
					}
					else {
						line.add(segment);
					}
				}
			}
		}
		// Only straight parts are stored, so later edges are never bridged over this edge's
		// arches.
		List<Line> lineToAvoid = new ArrayList<Line>();
		for(Line segment: line) {
			if(!bridgedSegments.contains(segment)) {
				lineToAvoid.add(segment);
			}
		}
		lineSets.add(lineToAvoid);
		return line;
	}

	/**
	 * Returns null if p lies within distance of any of the four segment ends. With distance 4, a
	 * crossing 3 units from an end gives null. Otherwise it returns five chained segments from p0
	 * to p5.
	 */
	private List<Line> createBridge(Point2D p, Line segment,	Line otherSegment) {
		// if each part of segments are not by distance too close from the crossing point, then we try to bridge
		Point2D p0 = new Point2D(segment.get_x1(), segment.get_y1());
		Point2D p5 = new Point2D(segment.get_x2(), segment.get_y2());

		//compute distance between the first point of the segment
		double test = MathUtil.get_point_point_distance(p0, p);
		if(test <= distance) {
			return null;
		}
		//compute distance between the last point of the segment
		test = MathUtil.get_point_point_distance(p5, p);
		if(test <= distance) {
			return null;
		}

		//compute distance between the first point of the other segment
		test = MathUtil.get_point_point_distance(new Point2D(otherSegment.get_x1(), otherSegment.get_y1()), p);
		if(test <= distance) {
			return null;
		}

		//compute distance between the last point of the other segment
		test = MathUtil.get_point_point_distance(new Point2D(otherSegment.get_x2(), otherSegment.get_y2()), p);
		if(test <= distance) {
			return null;
		}

		
		
		//the bridge is made of 5 segments => segment[p0, p1], segment[p1,p2], segment[p2, p3], segment[p3, p4] and segment[p4, p5]
		Point2D p1 = MathUtil.movePoint(p, p0, distance);
		Point2D p4 = MathUtil.movePoint(p, p5, distance);		
		
		Point2D p2 = MathUtil.movePoint(p1, p0, Math.toRadians(120), distance);
		Point2D p3 = MathUtil.movePoint(p4, p5, Math.toRadians(-120), distance);
		
		List<Line> result = new ArrayList<Line>();
		result.add(new Line(p0.getX(), p0.getY(), p1.getX(), p1.getY()));
		result.add(new Line(p1.getX(), p1.getY(), p2.getX(), p2.getY()));
		result.add(new Line(p2.getX(), p2.getY(), p3.getX(), p3.getY()));
		result.add(new Line(p3.getX(), p3.getY(), p4.getX(), p4.getY()));
		result.add(new Line(p4.getX(), p4.getY(), p5.getX(), p5.getY()));

		return result;
	}

	/**
	 * Uses a fresh avoider, so there is no filter and no previously stored lines.
	 */
	static public void avoid_cutting_lines(Diagram diagram) {
		CrossingLineAvoider avoider = new CrossingLineAvoider();
		avoider.avoid(diagram);
	}
	
	public void avoid(Diagram diagram) {
		for (Group g : diagram.getGroups()) {
			avoid_cutting_lines(g);
		}
	}
	
	/**
	 * A group's edges are handled before its subgroups. Each edge is bridged against every edge
	 * handled earlier, across all groups, so this order decides which edge carries the bridge.
	 */
	protected void avoid_cutting_lines(Group group) {
		for (Edge edge : group.getEdges()) {
			if(filter != null && !filter.filter(edge)) {
				continue;
			}
			//transform the edge path into a set of line segments	
			List<Line> lines = toLineSet(edge);
			addLine(lines);
			fromLineSet(lines, edge);
		}
		for (Group g : group.getGroups()) {
			avoid_cutting_lines(g);
		}
	}

	/**
	 * An edge with n points gives n-1 segments. An edge with fewer than two points gives an empty
	 * list. An edge without points runs between its source and target, as DiagramUtil derives it.
	 */
	private List<Line> toLineSet(Edge edge) {
		List<Line> result = new ArrayList<>();
		List<Point> points = edge.getPoints() != null ? edge.getPoints() : DiagramUtil.getEdgePoints(edge);
		for (int i = 1; i < points.size(); i++) {
			Line segment = new Line(points.get(i - 1).getX(), points.get(i - 1).getY(), points.get(i).getX(), points
					.get(i).getY());
			result.add(segment);
		}
		return result;
	}
	
	/// Creates a list of points and sets it as the edge path.
	private void fromLineSet(List<Line> lineSet, Edge edge) {
		// An empty segment list comes from an edge of 0 or 1 point. That edge ends up with no
		// points, so a lone point is dropped.
		if(lineSet.size() == 0) {
			edge.setPoints(new ArrayList<Point>());
			return;
		}
		List<Point> points = new ArrayList<Point>();

		// Segments are chained, so every start point plus the last end point rebuilds the
		// polyline: 3 segments give 4 points.
		for(int i = 0; i < lineSet.size(); i++) {
			Line segment = lineSet.get(i);
			points.add(new Point(segment.get_x1(), segment.get_y1()));
		}
		Line lastSegment = lineSet.get(lineSet.size()-1);
		points.add(new Point(lastSegment.get_x2(), lastSegment.get_y2()));
		edge.setPoints(points);
	}

}
