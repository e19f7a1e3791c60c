/*
 * Prints a one-node diagram to a PNG file and reads the image back to check its size, the node's
 * colour and its position. The temporary folder rule gives each run a fresh directory for the
 * file.
 */
package fr.zalvonex.ibee.swt.core.image;

import static org.junit.Assert.assertEquals;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.Rect;
import fr.zalvonex.ibee.util.math.Frame;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Png_Diagram_PrinterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theNodeIsPaintedInItsColourAtItsPlace() throws Exception {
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
		File file = new File(folder.getRoot(), "d.png");

		new Png_Diagram_Printer().printDiagram(diagram, file);

		// The image is the diagram frame plus a margin of 15: the node spans pixels 15..75, 15..55.
		BufferedImage png = ImageIO.read(file);
		// Width 60 plus a margin of 15 on each side gives 90; height 40 plus 30 gives 70.
		assertEquals(90, png.getWidth());
		assertEquals(70, png.getHeight());
		// The point 45, 35 lies inside the node; 80, 35 lies right of its edge at 75, and 45, 10
		// lies above its top at 15.
		assertEquals(0xFF0000, png.getRGB(45, 35) & 0xFFFFFF);
		assertEquals(0xFFFFFF, png.getRGB(80, 35) & 0xFFFFFF);
		assertEquals(0xFFFFFF, png.getRGB(45, 10) & 0xFFFFFF);
		// The diagram's own frame still reads 10, 20, 60, 40 after printing, so the margin exists
		// only in the image.
		Frame size = diagram.getSize(false);
		assertEquals("10.0 20.0 60.0 40.0", size.x + " " + size.y + " " + size.width + " " + size.height);
	}
}
