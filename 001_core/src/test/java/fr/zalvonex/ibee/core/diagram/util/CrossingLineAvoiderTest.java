package fr.zalvonex.ibee.core.diagram.util;

import static org.junit.Assert.assertEquals;

import fr.zalvonex.ibee.util.math.Line;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CrossingLineAvoiderTest {

	@Test
	public void aLaterLineGetsABridgeWhereItCrossesAnEarlierOne() {
		CrossingLineAvoider avoider = new CrossingLineAvoider();
		List<Line> first = new ArrayList<Line>(Arrays.asList(new Line(50, -50, 50, 50)));
		assertEquals(1, avoider.addLine(first).size());

		List<Line> second = avoider.addLine(new ArrayList<Line>(Arrays.asList(new Line(0, 0, 100, 0))));

		assertEquals(5, second.size());
		assertEquals(0, second.get(0).get_x1(), 1e-9);
		assertEquals(100, second.get(4).get_x2(), 1e-9);
		// Ramps 4 long at 120 degrees from feet 4 either side of the crossing: forward, up, across, down
		Line hump = second.get(2);
		assertEquals(48, hump.get_x1(), 1e-9);
		assertEquals(52, hump.get_x2(), 1e-9);
		assertEquals(-2 * Math.sqrt(3), hump.get_y1(), 1e-9);
		assertEquals(-2 * Math.sqrt(3), hump.get_y2(), 1e-9);
		// A crossing within the bridge distance of a segment end stays straight.
		assertEquals(1, avoider.addLine(new ArrayList<Line>(Arrays.asList(new Line(47, 20, 100, 20)))).size());
	}
}
