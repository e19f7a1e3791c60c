/*
 * Checks that avoid_cutting_lines leaves an earlier edge alone and gives a later edge a bridge
 * where it crosses it. The earlier edge is a vertical line at x=50 given by points; the later one
 * is given only by its source and target nodes, whose centres are (0,0) and (100,0), so its route
 * is computed.
 */
package fr.zalvonex.ibee.ui.diagram.util;

import static org.junit.Assert.assertEquals;

import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Edge;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.Point;

import java.util.List;

import org.junit.Test;

public class CrossingLineAvoiderTest {

	/**
	 * The node is 10x10, so its centre lies 5 past x and y; (-5,-5) gives centre (0,0).
	 */
	private static Node node(double x, double y) {
		Node n = new Node();
		n.setX(x);
		n.setY(y);
		n.setWidth(10);
		n.setHeight(10);
		return n;
	}

	@Test
	public void anEdgeBySourceAndTargetGetsABridgeOverAnEarlierEdge() {
		Edge earlier = new Edge();
		earlier.setPoints(new Point[] { new Point(50, -50), new Point(50, 50) });
		Edge later = new Edge();
		later.setSource(node(-5, -5));
		later.setTarget(node(95, -5));
		Group group = new Group();
		group.addEdge(earlier);
		group.addEdge(later);
		Diagram diagram = new Diagram();
		diagram.addGroup(group);

		CrossingLineAvoider.avoid_cutting_lines(diagram);

		assertEquals(2, earlier.getPoints().size());
		List<Point> points = later.getPoints();
		// The later edge runs from the source centre to the target centre with four bridge points
		// between them.
		assertEquals(6, points.size());
		assertEquals(0, points.get(0).getX(), 1e-9);
		assertEquals(100, points.get(5).getX(), 1e-9);
		// Forward and up at 120 degrees from 4 before the crossing, across, then down to 4 after it
		assertEquals(48, points.get(2).getX(), 1e-9);
		// The rise starts at x=46 and reaches x=48, 2 units on; at 60 degrees from the line, the
		// height is 2·tan 60° = 2√3, and negative y is upward.
		assertEquals(-2 * Math.sqrt(3), points.get(2).getY(), 1e-9);
		assertEquals(52, points.get(3).getX(), 1e-9);
		assertEquals(-2 * Math.sqrt(3), points.get(3).getY(), 1e-9);
	}
}
