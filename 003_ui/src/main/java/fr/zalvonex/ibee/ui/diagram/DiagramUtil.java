/*
 * Hit-tests and geometry helpers for a diagram made of nested groups of edges, texts and nodes.
 * Point queries scale coordinates by ratioX and ratioY and walk the groups recursively, returning
 * the first match found. getEdgePoints turns an edge into a point list; edge picking, segment
 * picking and frame selection all use it. Rubber-band selection collects every text, node and edge
 * fully inside a frame. snapToGrid and getCloserPosition compute snapped or aligned positions
 * while a node is moved or resized.
 */
package fr.zalvonex.ibee.ui.diagram;

import fr.zalvonex.ibee.core.diagram.DElement;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Edge;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.Point;
import fr.zalvonex.ibee.core.diagram.Text;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.util.math.Frame;
import fr.zalvonex.ibee.util.math.Line;
import fr.zalvonex.ibee.util.math.MathUtil;
import fr.zalvonex.ibee.util.math.Point2D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagramUtil {

	public static DElement getSelectedDiagramElement(Diagram diagram, double x, double y) {
		return getSelectedDiagramElement(diagram, x, y, 1, 1);
	}

	/**
	 * Priority is edges, then texts, then nodes; the first non-null result wins, so a click on an
	 * edge drawn across a node returns the edge.
	 */
	public static DElement getSelectedDiagramElement(Diagram diagram, double x, double y, double ratioX,
			double ratioY) {

		DElement elem = getSelectedEdge(diagram, x, y, ratioX, ratioY);
		if (elem == null) {
			elem = getSelectedText(diagram, x, y, ratioX, ratioY);
		}
		if (elem == null) {
			elem = getSelectedNode(diagram, x, y, ratioX, ratioY);
		}
		return elem;
	}

	public static Edge getSelectedEdge(Diagram diagram, double x, double y) {
		return getSelectedEdge(diagram, x, y, 1, 1);
	}

	/**
	 * A null diagram gives null; top-level groups are searched in order and the first group with a
	 * hit decides.
	 */
	public static Edge getSelectedEdge(Diagram diagram, double x, double y, double ratioX, double ratioY) {
		if (diagram == null) {
			return null;
		}

		for (Group group : diagram.getGroups()) {
			Edge edge = getSelectedEdge(group, x, y, ratioX, ratioY);
			if (edge != null)
				return edge;

		}
		return null;
	}

	/**
	 * Edges of this group are tested before its subgroups, and edges with no element are skipped.
	 * The query point and the edge points are both multiplied by the ratios, so the 5-unit
	 * tolerance applies in scaled space.
	 */
	public static Edge getSelectedEdge(Group group, double x, double y, double ratioX, double ratioY) {
		for (Edge edge : group.getEdges()) {
			if (edge.getElement() == null)
				continue;
			List<Point> l = getEdgePoints(edge);
			if (edge.getLineAlgo() == Edge.LineAlgo.BEZIER) {
				Point2D[] cp = new Point2D[l.size()];
				int i = 0;
				for (Point p : l) {
					Point2D point2d = new Point2D(p.getX() * ratioX, p.getY() * ratioY);
					cp[i] = point2d;
					i++;
				}
				// For a Bezier edge the control points include the source and target centres,
				// because getEdgePoints adds them for this algorithm.
				double d = MathUtil.getBezierDistance(new Point2D(x * ratioX, y * ratioY), cp);
				if (d < 5) {
					return edge;
				}
			}
			// Runs for Bezier edges too, so a point within 5 of the control polygon still selects
			// the edge when the curve test fails.
			for (int i = 1; i < l.size(); i++) {
				Line line = new Line(l.get(i-1).getX() * ratioX, l.get(i-1).getY() * ratioY, l.get(i).getX() * ratioX,
						l.get(i).getY() * ratioY);
				double d = MathUtil.get_point_line_distance_cut(new Point2D(x * ratioX, y * ratioY), line);
				if (d < 5) {
					return edge;
				}
			}
		}

		for (Group subGroup : group.getGroups()) {
			Edge select = getSelectedEdge(subGroup, x, y, ratioX, ratioY);
			if (select != null)
				return select;
		}

		return null;
	}

	/**
	 * Returns k when the point lies within 5 of the segment joining entries k and k+1 of
	 * getEdgePoints, otherwise -1. Example: points A, B, C with the click near B–C gives 1.
	 */
	public static int getSelectedEdgeSegment(Edge edge, double x, double y, double ratioX, double ratioY) {
		List<Point> l = getEdgePoints(edge);

		for (int i = 1; i < l.size(); i++) {
			Line line = new Line(l.get(i - 1).getX() * ratioX, l.get(i - 1).getY() * ratioY, l.get(i).getX() * ratioX,
					l.get(i).getY() * ratioY);
			double d = MathUtil.get_point_line_distance_cut(new Point2D(x * ratioX, y * ratioY), line);
			if (d < 5) {
				return i - 1;
			}
		}

		return -1;
	}

	public static Node getSelectedNode(Diagram diagram, double x, double y) {
		return getSelectedNode(diagram, x, y, 1, 1);
	}

	public static Node getSelectedNode(Diagram diagram, double x, double y, double ratioX, double ratioY) {
		return getSelectedNode(diagram, x, y, ratioX, ratioY, 0);
	}

	/**
	 * offset widens the node's hit box by that many diagram units on every side; 0 means the exact
	 * bounds.
	 */
	public static Node getSelectedNode(Diagram diagram, double x, double y, double ratioX, double ratioY, double offset) {
		if (diagram == null) {
			return null;
		}

		for (Group group : diagram.getGroups()) {
			Node node = getSelectedNode(group, x, y, ratioX, ratioY, offset);
			if (node != null) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Subgroups are searched before this group's own nodes, so a node in a nested group wins over
	 * an overlapping node in its parent. Bounds use strict comparisons, so a point exactly on a
	 * border misses.
	 */
	public static Node getSelectedNode(Group group, double x, double y, double ratioX, double ratioY, double offset) {
		for (Group subGroup : group.getGroups()) {
			Node select = getSelectedNode(subGroup, x, y, ratioX, ratioY, offset);
			if (select != null)
				return select;
		}
		for (Node node : group.getNodes()) {
			if (node.getElement() == null)
				continue;
			
			// Screen offsets are divided by the ratio to bring them into diagram units, e.g. a
			// screen delta of 20 at ratio 2 shifts the box by 10.
			double deltaX = node.getDeltaScreenX()/ratioX;
			double deltaY = node.getDeltaScreenY()/ratioY;
			
			
			if (     x > (node.getX() - offset)+deltaX
					&& x < (node.getX() + offset)+deltaX + node.getWidth()/ratioX
					&& y > (node.getY() - offset)+deltaY
					&& y < (node.getY() + offset)+deltaY + node.getHeight()/ratioY && (node.getElement() != null || node.getData() != null))
				{
					return node;
				}
		}
		return null;
	}

	public static List<DElement> getSelectedNodes(Diagram diagram, Frame frame) {
		return getSelectedNodes(diagram, frame, 1, 1);
	}

	public static List<DElement> getSelectedNodes(Diagram diagram, Frame frame, double ratioX, double ratioY) {
		List<DElement> selected = new ArrayList<>();
		for (Group g : diagram.getGroups()) {
			selected.addAll(getSelectedNodes(g, frame, ratioX, ratioY));
		}
		return selected;
	}

	/**
	 * Texts and nodes are taken only when all four sides lie strictly inside the frame. An edge is
	 * taken when its first point lies in the frame and MathUtil.getIntersection returns null for
	 * every segment against the frame. Edges with fewer than two points are skipped.
	 */
	public static List<DElement> getSelectedNodes(Group g, Frame frame, double ratioX, double ratioY) {
		List<DElement> selected = new ArrayList<>();
		for (Text text : g.getTexts()) {
			
			double deltaX = text.getDeltaScreenX()/ratioX;
			double deltaY = text.getDeltaScreenY()/ratioY;
			
			// Example with ratio 1 and no delta: frame x=0, width=100 and text x=10, width=50
			// gives 10 > 0 and 60 < 100, so the text passes horizontally.
			if (text.getX() > frame.x + deltaX 
					&& text.getX() + text.getWidth()/ratioX < frame.x  + deltaX + frame.width
					&& text.getY() > frame.y  + deltaY 
					&& text.getY() + text.getHeight()/ratioY < frame.y  + deltaY + frame.height) {
				selected.add(text);
			}
		}
		for (Node node : g.getNodes()) {
			
			double deltaX = node.getDeltaScreenX()/ratioX;
			double deltaY = node.getDeltaScreenY()/ratioY;
			
			if (node.getX() > frame.x  + deltaX 
					&& node.getX() + node.getWidth()/ratioX < frame.x  + deltaX + frame.width
					&& node.getY() > frame.y  + deltaY 
					&& node.getY() + node.getHeight()/ratioY < frame.y  + deltaY + frame.height) {
				selected.add(node);
			}
		}
		for(Edge edge : g.getEdges()) {
			List<Point> l = getEdgePoints(edge);
			if(l.size() < 2)
				continue;
			boolean in = false;
			// Edge points are compared unscaled and without screen deltas, unlike the text and
			// node tests above.
			if(l.get(0).getX() > frame.x && l.get(0).getX() < frame.x + frame.width 
					&& l.get(0).getY() > frame.y && l.get(0).getY() < frame.y + frame.height) {
				in = true;
			}
			if(!in)
				continue;
			
			boolean inter = false;
			for(int i = 1; i < l.size(); i++)
			{
				
				Line line = new Line(l.get(i-1).getX(), 	l.get(i-1).getY(), l.get(i).getX(),
						l.get(i).getY());
				Point2D p = MathUtil.getIntersection(line, frame);
				if(p != null)
				{
					inter = true;
					break;
				}
				
			}
			if(inter) continue;
			selected.add(edge);
		}
			
		for (Group subGroup : g.getGroups()) {
			selected.addAll(getSelectedNodes(subGroup, frame, ratioX, ratioY));
		}

		return selected;
	}
	
	public static List<Point> getEdgePoints(Edge e) {
		return getEdgePoints(e, 0, 0);
	}

	/**
	 * Builds new Point objects shifted by the deltas, so callers can change the list without
	 * touching the edge's stored points. The source centre is prepended when there are no stored
	 * points or the edge is Bezier. The target centre is appended when fewer than two points exist
	 * or the edge is Bezier. Example: no stored points, source at (0,0) and target at (100,0),
	 * both 10×10, gives [(5,5),(105,5)].
	 */
	public static List<Point> getEdgePoints(Edge e, double deltaX, double deltaY) {
		List<Point> l = new ArrayList<>();
		List<Point> storedPoints = e.getPoints();
		if (storedPoints != null) {
			for (Point p: storedPoints) {
				l.add(new Point(p.getX() + deltaX, p.getY() + deltaY));
			}
		}
		if (e.getSource() != null && (l.isEmpty() || e.getLineAlgo() == Edge.LineAlgo.BEZIER)) {
			l.add(0, new Point(deltaX+e.getSource().getX() + e.getSource().getWidth() / 2, +deltaY+e.getSource().getY()
					+ e.getSource().getHeight() / 2));
		}
		if (e.getTarget() != null && (l.size() < 2 || e.getLineAlgo() == Edge.LineAlgo.BEZIER)) {
			l.add(new Point(deltaX+e.getTarget().getX() + e.getTarget().getWidth()  / 2, 
					deltaY+e.getTarget().getY() + e.getTarget().getHeight() / 2));
		}
		return l;
	}

	public static Text getSelectedText(Diagram diagram, double x, double y, double ratioX, double ratioY) {
		if (diagram == null) {
			return null;
		}

		for (Group group : diagram.getGroups()) {
			Text text = getSelectedText(group, x, y, ratioX, ratioY);
			if (text != null) {
				return text;
			}
		}
		return null;
	}

	/**
	 * Texts with no element are skipped; this group's texts are tested before its subgroups.
	 */
	public static Text getSelectedText(Group group, double x, double y, double ratioX, double ratioY) {

		for (Text text : group.getTexts()) {
			if (text.getElement() == null) continue;
			
			double deltaX = text.getDeltaScreenX()/ratioX;
			double deltaY = text.getDeltaScreenY()/ratioY;
			
			if (x > text.getX() +deltaX
					&& x < text.getX() +deltaX+ text.getWidth()/ratioX
					&& y > text.getY() +deltaY
					&& y < text.getY() +deltaY+  text.getHeight()/ratioY && (text.getElement() != null || text.getData() != null))
				{
					return text;
				}
		}
		for (Group subGroup : group.getGroups()) {
			Text sText = getSelectedText(subGroup, x, y, ratioX, ratioY);
			if (sText != null) {
				return sText;
			}
		}

		return null;
	}
	
	/**
	 * Picks whichever of v1 or v2 has the smaller remainder modulo dv (ties go to v1) and rounds
	 * it to the nearest multiple of dv. When v2 is picked, width is subtracted so the result is a
	 * start position that keeps the span |v2-v1|. Example: v1=17, v2=52, dv=10 gives remainders 7
	 * and 2; v2 wins, min=5, and the result is 50-35=15.
	 */
	public static double snapToGrid(double v1, double v2, double dv)
	{
		double dist1 = v1%dv;
		double dist2 = v2%dv;
		double width = java.lang.Math.abs(v2-v1);
		
		boolean width_closer = false;
		double dist = dist1;
		int min = (int) (v1/dv);
		
		if(dist2 < dist1)
		{
			width_closer = true;
			dist = dist2;
			min = (int) (v2/dv);
		}

		// A remainder above half a step rounds up; exactly half rounds down, e.g. v1=15, dv=10
		// returns 10.
		if(dist > dv/2)
		{
			if(width_closer)
				return (min + 1) * dv - width;
			else
				return (min + 1) * dv;
		}
		else
		{
			// Only reachable with a negative remainder, since Java's % keeps the sign of the
			// dividend. Example: v1=-17 gives dist=-7 and min=-1, so the result is -20.
			if(java.lang.Math.abs(dist) > dv/2)
			{
				if(width_closer)
					return (min - 1) * dv - width;
				else
					return (min - 1) * dv;
			}
			else
			{
				if(width_closer)
					return min * dv - width;
				else
					return min * dv;
			}
		}
	}
	
/**
 * Finds, among the given nodes, the closest alignment of the node's left, right or centre line on
 * x and of its top, bottom or centre on y. Each key, "x" or "y", maps to [new left or top of the
 * node, distance, coordinate of the guide line] and is present only for a match under 50. Example:
 * node x=100, w=40 and other node x=103 give x -> [103, 3, 103].
 */
public static Map<String, List<Double>> getCloserPosition(List<Node> nodes, Node node) {
		
		Map<String, List<Double>> map = new HashMap<>();

		
		double width = node.getWidth();
		double height = node.getHeight();
		
		double x_min = node.getX();
		double x_max = node.getX() + node.getWidth();
		double x_moy = node.getX() + node.getWidth()/2;
		
		double y_min = node.getY();
		double y_max = node.getY() + node.getHeight();
		double y_moy = node.getY() + node.getHeight()/2;
		
		// The best distance starts at the node's own width or height and is not reset between
		// candidates, so a later candidate must beat the best found so far.
		double value_x = java.lang.Math.abs(x_max - x_min);
		double value_y = java.lang.Math.abs(y_max - y_min);
		
		Double pos_x_min = null;
		Double pos_y_min = null;
		Double edge_pos = null;
		
		for (Node sub_node : nodes) {
			if (sub_node.getElement() != null && sub_node.getElement() instanceof IElement) {
				IElement element = (IElement) sub_node.getElement();
				// Nodes whose element type is named "connection", in any case, are never used as
				// alignment targets; nodes without an IElement are ignored.
				if (!element.giGetElementType().getName().equalsIgnoreCase("connection")) {
					
					double sub_x_min = sub_node.getX();
					double sub_x_max = sub_node.getX() + sub_node.getWidth();
					double sub_x_moy = sub_node.getX() + sub_node.getWidth()/2;
					
					if (java.lang.Math.abs(sub_x_min - x_min) < java.lang.Math.abs(value_x)) {
						value_x = java.lang.Math.abs(sub_x_min - x_min);
						pos_x_min = sub_x_min;
						edge_pos = sub_x_min;
					}
					
					if (java.lang.Math.abs(sub_x_max - x_max) < java.lang.Math.abs(value_x)) {
						value_x = java.lang.Math.abs(sub_x_max - x_max);
						pos_x_min = sub_x_max - width;
						edge_pos = sub_x_max;
					}
					
					if (java.lang.Math.abs(sub_x_moy - x_moy) < java.lang.Math.abs(value_x)) {
						value_x = java.lang.Math.abs(sub_x_moy - x_moy);
						pos_x_min = sub_x_moy - width/2;
						edge_pos = sub_x_moy;
					}
					
					if (pos_x_min != null && java.lang.Math.abs(value_x) < 50) {
						if (map.containsKey("x")) {
							List<Double> values = map.get("x");
							// A stored entry is replaced only when the new distance, kept at index
							// 1, is strictly smaller.
							if (java.lang.Math.abs(value_x) < values.get(1)) {
								List<Double> new_values = new ArrayList<Double>();
								new_values.add(pos_x_min);
								new_values.add(java.lang.Math.abs(value_x));
								new_values.add(edge_pos);
								map.put("x", new_values);
							}
						}
						else {
							List<Double> new_values = new ArrayList<Double>();
							new_values.add(pos_x_min);
							new_values.add(java.lang.Math.abs(value_x));
							new_values.add(edge_pos);
							map.put("x", new_values);
						}
					}
					
					double sub_y_min = sub_node.getY();
					double sub_y_max = sub_node.getY() + sub_node.getHeight();
					double sub_y_moy = sub_node.getY() + sub_node.getHeight()/2;
					
					if (java.lang.Math.abs(sub_y_min - y_min) < java.lang.Math.abs(value_y)) {
						value_y = java.lang.Math.abs(sub_y_min - y_min);
						pos_y_min = sub_y_min;
						edge_pos = sub_y_min;
					}
					
					if (java.lang.Math.abs(sub_y_max - y_max) < java.lang.Math.abs(value_y)) {
						value_y = java.lang.Math.abs(sub_y_max - y_max);
						pos_y_min = sub_y_max - height;
						edge_pos = sub_y_max;
					}
					
					if (java.lang.Math.abs(sub_y_moy - y_moy) < java.lang.Math.abs(value_y)) {
						value_y = java.lang.Math.abs(sub_y_moy - y_moy);
						pos_y_min = sub_y_moy - height/2;
						edge_pos = sub_y_moy;
					}
					
					if (pos_y_min != null && java.lang.Math.abs(value_y) < 50) {
						if (map.containsKey("y")) {
							List<Double> values = map.get("y");
							if (java.lang.Math.abs(value_y) < values.get(1)) {
								List<Double> new_values = new ArrayList<Double>();
								new_values.add(pos_y_min);
								new_values.add(java.lang.Math.abs(value_y));
								new_values.add(edge_pos);
								map.put("y", new_values);
							}
						}
						else {
							List<Double> new_values = new ArrayList<Double>();
							new_values.add(pos_y_min);
							new_values.add(java.lang.Math.abs(value_y));
							new_values.add(edge_pos);
							map.put("y", new_values);
						}	
					}
					
				}
			}
		}
		return map;
	}
	
	
	/**
	 * A null diagram gives an empty list rather than null.
	 */
	public static List<Node> getAllNodes(Diagram diagram) {
		List<Node> nodes = new ArrayList<>();
		if (diagram == null) {
			return nodes;
		}

		for (Group group: diagram.getGroups()) {
			nodes.addAll(getAllNodes(group));
		}
		return nodes;
	
	}
	/**
	 * Depth-first with nested groups' nodes listed before this group's own; nodes with neither
	 * element nor data are left out.
	 */
	public static List<Node> getAllNodes(Group group) {
		List<Node> nodes = new ArrayList<>();


		for (Group subGroup : group.getGroups()) {
			nodes.addAll(getAllNodes(subGroup));
		}
		for (Node node : group.getNodes()) {
			
			if(node.getElement() == null && node.getData() == null)
				continue;
			
			nodes.add(node);
			
		}
		return nodes;
	}
}
