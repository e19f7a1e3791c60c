/*
 * Renders one anti-scaled node at zoom 2 with a pan and reads back its pixels to find each
 * primitive where the mapping should put it. The node's symbol holds a line, a red rectangle, a
 * blue polyline and an image, and the group also holds a text. Primitive coordinates are fractions
 * of the node's size. The helpers shows, dark and any scan small boxes of pixels through the image
 * palette, so an overlapping text or antialiasing cannot make a check depend on a single pixel.
 */
package fr.zalvonex.ibee.swt.core.renderer;

import static org.junit.Assert.assertTrue;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.Symbol;
import fr.zalvonex.ibee.core.diagram.Text;
import fr.zalvonex.ibee.core.diagram.primitives.PImage;
import fr.zalvonex.ibee.core.diagram.primitives.PLine;
import fr.zalvonex.ibee.core.diagram.primitives.PPolyline;
import fr.zalvonex.ibee.core.diagram.primitives.PRect;
import fr.zalvonex.ibee.swt.core.panel.SWTDiagramPanel;

import java.util.function.Predicate;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SWTDiagramRendererTest {

	/**
	 * An anti-scaled node keeps its pixel size at zoom 2 and puts each primitive at its fraction
	 * of that size from the node's mapped point plus its screen offset; a wrapped text starts at
	 * its mapped point.
	 */
	@Test
	public void primitivesAndWrappedTextFollowZoomAndPan() {
		Shell shell = new Shell(Display.getDefault());
		try {
			shell.setLayout(new GridLayout());
			shell.setSize(400, 300);
			SWTDiagramPanel panel = new SWTDiagramPanel(shell);
			panel.create();
			shell.open();
			shell.layout(true, true);

			Symbol symbol = new Symbol();
			// A horizontal line a quarter of the way down the left half: at 40 pixels that is row
			// y + 10, columns 0 to 20.
			symbol.addPrimitive(new PLine(0, 0.25, 0.5, 0.25));
			// The top-right quarter: pixels 20 to 40 across and 0 to 20 down, centred at (30, 10).
			PRect rect = new PRect(0.5, 0, 0.5, 0.5);
			rect.setBackColor(Color.RED);
			symbol.addPrimitive(rect);
			PPolyline poly = new PPolyline();
			// Closes the bottom-left quarter, which is centred at (10, 30).
			poly.set_x_array(new double[] { 0, 0.5, 0.5, 0 });
			poly.set_y_array(new double[] { 0.5, 0.5, 1, 1 });
			poly.setBackColor(Color.BLUE);
			symbol.addPrimitive(poly);
			// The image fills the bottom-right quarter, centred at (30, 30), where the test
			// expects the SVG's green.
			symbol.addPrimitive(new PImage("g<svg xmlns='http://www.w3.org/2000/svg' width='4' height='4'>"
					+ "<rect width='4' height='4' fill='#00ff00'/></svg>", 0.5, 0.5, 0.5, 0.5));
			Node node = new Node();
			node.setSymbol(symbol);
			node.setX(20);
			node.setY(30);
			node.setWidth(40);
			node.setHeight(40);
			// With anti-scaling on both axes the node stays 40 by 40 pixels at zoom 2 instead of
			// becoming 80 by 80.
			node.doAntiScaleX(true);
			node.doAntiScaleY(true);
			// The screen offset is added in pixels after mapping, which is why the node's corner
			// below is shifted by +6 and -4.
			node.setDeltaScreenX(6);
			node.setDeltaScreenY(-4);
			Text text = new Text();
			text.setText("wrapped words");
			text.setWidth(100);
			text.setX(-40);
			text.setY(0);
			Group group = new Group();
			group.addNode(node);
			group.addText(text);
			Diagram diagram = new Diagram();
			diagram.addGroup(group);

			panel.setDiagram(diagram);
			panel.setZoom(2);
			panel.setTranslateX(5);
			panel.setTranslateY(10);
			panel.refreshPage();

			ImageData data = ((SWTDiagramRenderer) panel.getDiagramRenderer()).getDiagramImage().getImageData();
			// Zoom 2 and translate 5 reach this value through detranslateX; the offset is then
			// added unscaled.
			int x = (int) panel.detranslateX(20) + 6;
			int y = (int) panel.detranslateY(30) - 4;
			assertTrue(shows(data, x + 30, y + 10, new RGB(255, 0, 0)));
			assertTrue(shows(data, x + 10, y + 30, new RGB(0, 0, 255)));
			assertTrue(shows(data, x + 30, y + 30, new RGB(0, 255, 0)));
			// A 1 by 3 box on rows y + 9 to y + 11 catches the line at y + 10 even if it is drawn
			// one row off.
			assertTrue(dark(data, x + 10, y + 9, 1, 3));
			// Dark pixels in a 16 by 10 box just right of and below the text's mapped point show
			// that the text starts there.
			assertTrue(dark(data, (int) panel.detranslateX(-40) + 1, (int) panel.detranslateY(0) + 4, 16, 10));
		} finally {
			shell.dispose();
		}
	}

	/** True when the 7-pixel box around x, y has colour c: a text can cover part of it, not all. */
	private static boolean shows(ImageData data, int x, int y, RGB c) {
		return any(data, x - 3, y - 3, 7, 7, c::equals);
	}

	/**
	 * True when a pixel in the w by h box at x, y has a red channel below 128, which black lines
	 * and glyphs meet, but so would pure blue or green.
	 */
	private static boolean dark(ImageData data, int x, int y, int w, int h) {
		return any(data, x, y, w, h, p -> p.red < 128);
	}

	/**
	 * Scans column by column and returns on the first match; SWT's getPixel rejects coordinates
	 * outside the image, so every box must lie inside it.
	 */
	private static boolean any(ImageData data, int x, int y, int w, int h, Predicate<RGB> test) {
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				if (test.test(data.palette.getRGB(data.getPixel(i, j)))) {
					return true;
				}
			}
		}
		return false;
	}
}
