/*
 * Exports small diagrams with SVG_Diagram_Printer into a temporary folder, parses the file back
 * with DOM and checks the written SVG. Node symbols must be placed in the node's frame, with fill
 * opacity taken from the colour's transparency. Edges must be unfilled polylines, texts wrapped
 * into lines, and arcs written as paths. The helpers build a node, wrap a group in a diagram and
 * export it, and fetch the only element with a given tag.
 */
package fr.zalvonex.ibee.core.diagram.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.zalvonex.ibee.core.diagram.Circle;
import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Edge;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Image;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.Point;
import fr.zalvonex.ibee.core.diagram.Rect;
import fr.zalvonex.ibee.core.diagram.Symbol;
import fr.zalvonex.ibee.core.diagram.Text;
import fr.zalvonex.ibee.core.diagram.primitives.PArc;
import fr.zalvonex.ibee.core.diagram.primitives.PLine;
import fr.zalvonex.ibee.core.diagram.primitives.PPolyline;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SVG_Diagram_PrinterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The back colour may be null; the tests pass null for nodes drawn only by lines, arcs or an
	 * image.
	 */
	private static Node node(Symbol symbol, double x, double y, double w, double h, Color back) {
		Node n = new Node();
		n.setSymbol(symbol);
		n.setX(x);
		n.setY(y);
		n.setWidth(w);
		n.setHeight(h);
		n.setBackColor(back);
		return n;
	}

	private Document export(Group group) throws Exception {
		Diagram diagram = new Diagram();
		diagram.addGroup(group);
		// The rule gives each test a fresh folder, so the fixed name "d.svg" does not clash.
		// TemporaryFolder.newFile refuses an existing file, so export can run only once per test.
		File file = folder.newFile("d.svg");
		new SVG_Diagram_Printer().printDiagram(diagram, file.getPath());
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	private static Element first(Document svg, String tag) {
		// Fails, naming the tag, unless exactly one such element exists, which also catches a
		// shape written twice.
		assertEquals(tag, 1, svg.getElementsByTagName(tag).getLength());
		return (Element) svg.getElementsByTagName(tag).item(0);
	}

	@Test
	public void eachNodeIsWrittenInItsFrameWithAVisibleFill() throws Exception {
		Symbol lines = new Symbol();
		lines.addPrimitive(new PLine(0, 0, 1, 0.5));
		PPolyline poly = new PPolyline();
		poly.set_x_array(new double[] { 0, 1 });
		poly.set_y_array(new double[] { 1, 0 });
		lines.addPrimitive(poly);
		Group group = new Group();
		group.addNode(node(new Rect(), 10, 20, 60, 40, Color.RED));
		// Transparency 51 should give fill-opacity (255 − 51) / 255 = 0.8, as the style check
		// below expects.
		group.addNode(node(new Circle(), 100, 50, 40, 20, new Color(0, 0, 255, 51)));
		// Primitive coordinates scale into the node frame. PLine (0, 0)–(1, 0.5) in the box 200,
		// 100, 10 × 20 maps to (200, 100)–(210, 110). The polyline's (0, 1) and (1, 0) map to
		// (200, 120) and (210, 100).
		group.addNode(node(lines, 200, 100, 10, 20, null));
		// The image path does not exist, yet the export is still expected to complete.
		group.addNode(node(new Image("none.png"), 0, 0, 5, 5, null));
		Text text = new Text();
		text.setText("hello");
		text.setWidth(100);
		group.addText(text);

		Document svg = export(group);

		Element rect = first(svg, "rect");
		assertEquals("10.0 20.0 60.0 40.0", rect.getAttribute("x") + " " + rect.getAttribute("y") + " "
				+ rect.getAttribute("width") + " " + rect.getAttribute("height"));
		assertTrue(rect.getAttribute("style"), rect.getAttribute("style").contains("fill:rgb(255,0,0);fill-opacity:1.0;"));
		Element ellipse = first(svg, "ellipse");
		// A Circle filling the box at 100, 50, 40 × 20 has its centre at (120, 60) and radii 20
		// and 10.
		assertEquals("120.0 60.0 20.0 10.0", ellipse.getAttribute("cx") + " " + ellipse.getAttribute("cy") + " "
				+ ellipse.getAttribute("rx") + " " + ellipse.getAttribute("ry"));
		assertTrue(ellipse.getAttribute("style"), ellipse.getAttribute("style").contains("fill-opacity:0.8;"));
		Element line = first(svg, "line");
		assertEquals("200.0 100.0 210.0 110.0", line.getAttribute("x1") + " " + line.getAttribute("y1") + " "
				+ line.getAttribute("x2") + " " + line.getAttribute("y2"));
		assertEquals("200.0,120.0 210.0,100.0", first(svg, "polygon").getAttribute("points"));
		assertEquals("hello", first(svg, "text").getTextContent());
		try {
			// Writing into a folder that does not exist must raise an unchecked exception rather
			// than pass silently.
			new SVG_Diagram_Printer().printDiagram(new Diagram(), new File(folder.getRoot(), "missing/d.svg").getPath());
			fail("an SVG file written into a missing folder");
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void anEdgeBySourceAndTargetRunsBetweenTheirCentresUnfilled() throws Exception {
		Node src = node(new Rect(), 0, 0, 20, 20, Color.WHITE);
		Node target = node(new Rect(), 100, 40, 20, 20, Color.WHITE);
		Edge byNodes = new Edge();
		byNodes.setSource(src);
		byNodes.setTarget(target);
		byNodes.setForeColor(Color.BLUE);
		Edge byPoints = new Edge();
		byPoints.setPoints(new Point[] { new Point(0, 100), new Point(50, 100), new Point(50, 150) });
		Group group = new Group();
		group.addNode(src);
		group.addNode(target);
		group.addEdge(byNodes);
		group.addEdge(byPoints);

		Document svg = export(group);

		Element first = (Element) svg.getElementsByTagName("polyline").item(0);
		// An edge without points runs from the source's centre (0 + 20/2, 0 + 20/2) = (10, 10) to
		// the target's centre (110, 50).
		assertEquals("10.0,10.0 110.0,50.0", first.getAttribute("points"));
		assertTrue(first.getAttribute("style"), first.getAttribute("style").startsWith("stroke:rgb(0,0,255);fill:none;"));
		Element second = (Element) svg.getElementsByTagName("polyline").item(1);
		assertEquals("0.0,100.0 50.0,100.0 50.0,150.0", second.getAttribute("points"));
		assertTrue(second.getAttribute("style"), second.getAttribute("style").contains("fill:none;"));
	}

	@Test
	public void textsAreWrittenWholeOrOnAllTheirLinesAndArcsAlongTheirAngles() throws Exception {
		Symbol quarter = new Symbol();
		// Centre (0.5, 0.5) and radii 0.5 in a 100 × 50 box give centre (50, 25) and radii 50 and
		// 25, from 0 degrees over an extent of 90.
		quarter.addPrimitive(new PArc(0.5, 0.5, 0.5, 0.5, 0, 90));
		Group group = new Group();
		group.addNode(node(quarter, 0, 0, 100, 50, null));
		Text whole = new Text();
		whole.setText("a label with no width");
		group.addText(whole);
		// Size 10 and width 80: 8 characters a line
		Text wrapped = new Text();
		wrapped.setText("hello world foo");
		wrapped.setWidth(80);
		// The wrapped lines then sit at y 60, 70 and 80, that is 50 + 10 × i.
		wrapped.setY(50);
		group.addText(wrapped);

		Document svg = export(group);

		NodeList texts = svg.getElementsByTagName("text");
		assertEquals(4, texts.getLength());
		assertEquals("a label with no width", texts.item(0).getTextContent());
		for (int i = 1; i < 4; i++) {
			Element line = (Element) texts.item(i);
			assertEquals(new String[] { "hello", "world", "foo" }[i - 1] + " " + (50 + 10 * i),
					line.getTextContent() + " " + line.getAttribute("y"));
		}
		// Counterclockwise from 3 o'clock over 90 degrees: from the frame's right middle to its top middle
		String[] d = first(svg, "path").getAttribute("d").split("[MA ,]+");
		// Splitting gives 17 tokens: an empty one before M, the two start coordinates, then two A
		// commands of seven values each (two radii, rotation, two flags, end x and y). The arc is
		// therefore drawn in two steps, ending at d[15] and d[16].
		assertEquals(17, d.length);
		// The path starts at (100, 25), the right middle, with radii 50 and 25, no rotation, and
		// both flags 0.
		assertEquals("100.0 25.0 50.0 25.0 0 0 0", String.join(" ", Arrays.copyOfRange(d, 1, 8)));
		assertEquals(50, Double.parseDouble(d[15]), 1e-9);
		assertEquals(0, Double.parseDouble(d[16]), 1e-9);
	}
}
