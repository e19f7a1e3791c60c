/*
 * Checks that an SWTDiagramPanel built in a sized, laid-out shell paints a node into its
 * renderer's image in the node's back colour, and that centring with the ratio kept gives both
 * axes the same zoom. The test creates the panel and lays out the shell before it sets the
 * diagram, then calls refreshPage and reads the renderer's image pixel by pixel through its
 * palette.
 */
package fr.zalvonex.ibee.swt.core.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.Rect;
import fr.zalvonex.ibee.swt.core.renderer.SWTDiagramRenderer;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class SWTDiagramPanelTest {

	@Test
	public void panelPaintsANodeInItsColour() {
		// Display.getDefault creates the display on its first call and binds it to the calling
		// thread, so every widget call here must stay on this thread.
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			shell.setLayout(new GridLayout());
			shell.setSize(400, 300);
			SWTDiagramPanel panel = new SWTDiagramPanel(shell);
			panel.create();
			shell.open();
			shell.layout(true, true);

			Node node = new Node();
			node.setSymbol(new Rect());
			node.setX(10);
			node.setY(20);
			node.setWidth(60);
			node.setHeight(40);
			node.setBackColor(Color.RED);
			Group group = new Group();
			group.addNode(node);
			Diagram diagram = new Diagram();
			diagram.addGroup(group);

			panel.setDiagram(diagram);
			panel.refreshPage();

			Image image = ((SWTDiagramRenderer) panel.getDiagramRenderer()).getDiagramImage();
			assertNotNull(image);
			ImageData data = image.getImageData();
			// Diagram point (40, 40) lies inside the node, which spans x 10 to 70 and y 20 to 60,
			// so detranslate maps it to a pixel that must be red.
			int x = (int) panel.detranslateX(40);
			int y = (int) panel.detranslateY(40);
			assertEquals(new RGB(255, 0, 0), data.palette.getRGB(data.getPixel(x, y)));
			// x 5 is left of the node's edge at x 10, on the same row, so the white background
			// shows there.
			int outsideX = (int) panel.detranslateX(5);
			assertEquals(new RGB(255, 255, 255), data.palette.getRGB(data.getPixel(outsideX, y)));

			// The node's frame counts as 100 x 100; keeping the ratio gives both axes the smaller zoom
			panel.center(true);
			// For example, a client area of 380 by 250 pixels would give a zoom of 2.5 on both
			// axes.
			assertEquals(Math.min(panel.getClientWidth(), panel.getClientHeight()) / 100, panel.getZoomX(), 1e-9);
			assertEquals(panel.getZoomX(), panel.getZoomY(), 1e-9);
		} finally {
			// Disposing in finally closes the shell even when an assertion fails.
			shell.dispose();
		}
	}
}
