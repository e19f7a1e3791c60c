/*
 * Sends mouse events straight to the canvas of an SWTDiagramPanel and checks zoom, pan, scroll
 * bars, rubber-band zoom, paper and grid drawing, zoom limits and node actions. Each test makes a
 * viewer on the panel, whose setUp places it in a 600 by 400 shell. show then creates the viewer,
 * opens and lays out the shell, and sets and refreshes the diagram, so the canvas has its size
 * before the diagram is drawn. Screen and diagram positions are converted with the panel's
 * translate and detranslate methods.
 */
package fr.zalvonex.ibee.swt.core.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.NodeActions;
import fr.zalvonex.ibee.core.diagram.Rect;
import fr.zalvonex.ibee.swt.core.renderer.SWTDiagramRenderer;
import fr.zalvonex.ibee.ui.diagram.DiagramPanel.PAPERSIZE;
import fr.zalvonex.ibee.ui.diagram.viewer.DiagramViewer;
import fr.zalvonex.ibee.ui.diagram.viewer.ScrolledViewer;
import fr.zalvonex.ibee.ui.diagram.viewer.SelectionViewer;
import fr.zalvonex.ibee.ui.listener.IMouseTraverseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Slider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SWTDiagramPanelMouseTest {

	Shell shell;
	SWTDiagramPanel panel;

	@Before
	public void setUp() {
		shell = new Shell(Display.getDefault());
		shell.setLayout(new GridLayout());
		shell.setSize(600, 400);
		panel = new SWTDiagramPanel(shell);
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	void show(DiagramViewer viewer, Diagram diagram) {
		viewer.create();
		shell.open();
		shell.layout(true, true);
		viewer.setDiagram(diagram);
		viewer.refresh();
	}

	static Diagram diagram(Node... nodes) {
		Group group = new Group();
		for (Node node : nodes) {
			group.addNode(node);
		}
		Diagram diagram = new Diagram();
		diagram.addGroup(group);
		return diagram;
	}

	static Node node(double width, double height) {
		Node node = new Node();
		node.setSymbol(new Rect());
		node.setWidth(width);
		node.setHeight(height);
		node.setBackColor(Color.WHITE);
		node.setElement("n");
		return node;
	}

	/**
	 * Builds the event by hand and notifies the canvas directly, so no real mouse is needed.
	 */
	void send(int type, int x, int y, int button, int count) {
		Event e = new Event();
		e.x = x;
		e.y = y;
		e.button = button;
		e.count = count;
		panel.getCanvas().notifyListeners(type, e);
	}

	Slider slider(int style) {
		for (Control c : panel.getMainComposite().getChildren()) {
			// The scroll bars are picked by their HORIZONTAL or VERTICAL style bit.
			if (c instanceof Slider && (c.getStyle() & style) != 0) {
				return (Slider) c;
			}
		}
		throw new AssertionError("no slider");
	}

	@Test
	public void scrolledViewerZoomsOnWheelPansOnDragAndScrollbarsKeepTheView() {
		ScrolledViewer viewer = new ScrolledViewer(panel);
		viewer.canZoomHorizontal(true);
		viewer.canZoomVertical(true);
		viewer.canTranslateHorizontal(true);
		viewer.canTranslateVertical(true);
		viewer.setMargin(20, 20);
		// A node of 2000 by 1500 makes the diagram much larger than the canvas, so both scroll
		// bars have room to move.
		show(viewer, diagram(node(2000, 1500)));

		// One wheel event with a count of 3 must bring both zoom factors to 1.2.
		send(SWT.MouseWheel, 100, 100, 0, 3);
		assertEquals(1.2, panel.getZoomX(), 1e-9);
		assertEquals(1.2, panel.getZoomY(), 1e-9);

		double translateX = panel.getTranslateX();
		send(SWT.MouseDown, 100, 100, 1, 1);
		send(SWT.MouseMove, 60, 100, 0, 0);
		send(SWT.MouseUp, 60, 100, 1, 1);
		// Dragging 40 screen pixels left, from 100 to 60, must add 40 / 1.2 diagram units to
		// translateX, about 33.33.
		assertEquals(translateX + 40 / 1.2, panel.getTranslateX(), 1e-9);

		for (Slider bar : Arrays.asList(slider(SWT.HORIZONTAL), slider(SWT.VERTICAL))) {
			bar.setSelection(100);
			bar.notifyListeners(SWT.Selection, new Event());
			// After a scroll bar is moved to 100, readapting the bars must keep it at 100 rather
			// than reset it.
			panel.adaptScrollBars(false);
			assertEquals(100, bar.getSelection());
		}
	}

	@Test
	public void selectionViewerZoomsToTheRubberBandRegion() {
		show(new SelectionViewer(panel), diagram(node(400, 300)));
		// Diagram points under the screen corners 10, 20 and 110, 70 are taken before the drag;
		// after the rubber band between them they must map to 0, 0 and to the client width and
		// height.
		double x0 = panel.translateX(10), y0 = panel.translateY(20);
		double x1 = panel.translateX(110), y1 = panel.translateY(70);

		send(SWT.MouseDown, 10, 20, 1, 1);
		send(SWT.MouseMove, 60, 40, 0, 0);
		send(SWT.MouseUp, 110, 70, 1, 1);
		assertEquals(0, panel.detranslateX(x0), 1e-6);
		assertEquals(0, panel.detranslateY(y0), 1e-6);
		assertEquals(panel.getClientWidth(), panel.detranslateX(x1), 1e-6);
		assertEquals(panel.getClientHeight(), panel.detranslateY(y1), 1e-6);
	}

	@Test
	public void emptyDiagramShowsPaperAndGridAndZoomLimitsKeepTheRatio() {
		panel.setGrid(true);
		panel.setGridWidth(20);
		// An empty diagram must still show a green A4 paper with a grid of width 20.
		panel.setPaperSize(PAPERSIZE.DIN_A4);
		panel.setPaperColor(Color.GREEN);
		show(new DiagramViewer(panel), new Diagram());

		ImageData data = ((SWTDiagramRenderer) panel.getDiagramRenderer()).getDiagramImage().getImageData();
		int x = (int) panel.detranslateX(50);
		assertEquals(new RGB(0, 255, 0), data.palette.getRGB(data.getPixel(x, (int) panel.detranslateY(50))));
		// The point at y = -50 lies off the paper and must stay white.
		assertEquals(new RGB(255, 255, 255), data.palette.getRGB(data.getPixel(x, (int) panel.detranslateY(-50))));
		// The point -40, -50 lies off the paper on a multiple of the grid width 20, so it should
		// be painted a grey grid line.
		RGB grid = data.palette.getRGB(data.getPixel((int) panel.detranslateX(-40), (int) panel.detranslateY(-50)));
		assertTrue(grid.red < 255 && grid.red == grid.green && grid.green == grid.blue);

		// A requested zoom of 3 is capped by the maximum of 2 on both axes.
		panel.setMaxZoom(2);
		panel.setZoom(3);
		assertEquals(2, panel.getZoomX(), 0);
		assertEquals(2, panel.getZoomY(), 0);
	}

	@Test
	public void clicksRunTheNodeActionsAndTraversesAreReported() {
		List<String> seen = new ArrayList<>();
		Node node = node(100, 60);
		node.setAction(NodeActions.EVT_MOUSE_CLICK, () -> seen.add("click"));
		node.setAction(NodeActions.EVT_MOUSE_DBLCLICK, () -> seen.add("dblclick"));
		node.setAction(NodeActions.EVT_MOUSE_RIGHT_CLICK, () -> seen.add("rightclick"));
		panel.addMouseTraverseListener(new IMouseTraverseListener() {
			public void movedIn() {
				seen.add("in");
			}

			public void movedOut() {
				seen.add("out");
			}
		});
		show(new DiagramViewer(panel), diagram(node));
		// The point 50, 30 is the centre of the 100 by 60 node.
		int x = (int) panel.detranslateX(50), y = (int) panel.detranslateY(30);

		send(SWT.MouseEnter, x, y, 0, 0);
		send(SWT.MouseDown, x, y, 1, 1);
		send(SWT.MouseUp, x, y, 1, 1);
		// The second press is released 5 pixels away, and the expected list holds only one click,
		// so this press and release must not count as one.
		send(SWT.MouseDown, x, y, 1, 1);
		send(SWT.MouseUp, x + 5, y, 1, 1);
		// Button 3 runs the right-click action; the double-click event with a count of 2 runs the
		// double-click action.
		send(SWT.MouseDown, x, y, 3, 1);
		send(SWT.MouseUp, x, y, 3, 1);
		send(SWT.MouseDoubleClick, x, y, 1, 2);
		send(SWT.MouseExit, x, y, 0, 0);
		assertEquals(Arrays.asList("in", "click", "rightclick", "dblclick", "out"), seen);
	}
}
