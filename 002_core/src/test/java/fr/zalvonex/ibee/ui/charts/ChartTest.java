package fr.zalvonex.ibee.ui.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Text;
import fr.zalvonex.ibee.swt.core.panel.SWTDiagramPanel;
import fr.zalvonex.ibee.swt.core.renderer.SWTDiagramRenderer;
import fr.zalvonex.ibee.ui.charts.axis.Axis;
import fr.zalvonex.ibee.ui.charts.formatter.TransientColorFormatter;
import fr.zalvonex.ibee.ui.charts.viewer.ChartViewer;
import fr.zalvonex.ibee.ui.diagram.viewer.ScrolledViewer;
import fr.zalvonex.ibee.ui.listener.IDiagramPaintListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/**
 * Views each chart through a ChartViewer over a ScrolledViewer, as a caller does, and reads the
 * drawn pixels back at zoom 1 and at zoom 2 after a drag.
 */
public class ChartTest {

	private Shell shell;
	private SWTDiagramPanel panel;
	private ChartViewer viewer;
	private Group overlay;
	private ImageData data;

	@After
	public void close() {
		shell.dispose();
	}

	private void view(Chart chart) {
		if (shell == null) {
			shell = new Shell(Display.getDefault());
			shell.setLayout(new GridLayout());
			shell.setSize(400, 400);
			panel = new SWTDiagramPanel(shell);
			ScrolledViewer scrolled = new ScrolledViewer(panel);
			scrolled.canTranslateHorizontal(true);
			scrolled.canTranslateVertical(true);
			viewer = new ChartViewer(scrolled);
			viewer.create();
			panel.getCanvas().setLayoutData(new GridData(240, 240));
			panel.addDiagramPaintListener(new IDiagramPaintListener() {
				public void repaintDiagramPre(Diagram diagram) {}
				public void repaintDiagramPost(Diagram diagram) {}
				public void repaintOverlayPre(Group group) {}
				public void repaintOverlayPost(Group group) {
					overlay = group;
				}
			});
			shell.open();
			shell.layout(true, true);
		}
		viewer.viewChart(chart);
		snap();
	}

	/** Zooms to 2, then drags the view 16 pixels left and up: 8 diagram units. */
	private void zoomAndPan() {
		double x = panel.getTranslateX(), y = panel.getTranslateY();
		viewer.getViewer().setZoomX(2);
		viewer.getViewer().setZoomY(2);
		mouse(SWT.MouseDown, 200, 30);
		mouse(SWT.MouseMove, 184, 14);
		mouse(SWT.MouseUp, 184, 14);
		assertEquals(x + 8, panel.getTranslateX(), 1e-9);
		assertEquals(y + 8, panel.getTranslateY(), 1e-9);
		snap();
	}

	private void mouse(int type, int x, int y) {
		Event e = new Event();
		e.x = x;
		e.y = y;
		e.button = type == SWT.MouseMove ? 0 : 1;
		panel.getCanvas().notifyListeners(type, e);
	}

	/** The panel's image with the overlay on it, as the canvas shows them. */
	private void snap() {
		Image image = new Image(shell.getDisplay(), (int) panel.getClientWidth(), (int) panel.getClientHeight());
		GC gc = new GC(image);
		((SWTDiagramRenderer) panel.getDiagramRenderer()).repaint(gc);
		gc.dispose();
		data = image.getImageData();
		image.dispose();
	}

	private int px(double x) {
		return (int) panel.detranslateX(x);
	}

	private int py(double y) {
		return (int) panel.detranslateY(y);
	}

	/** True when a pixel of the box has colour c, give or take antialiasing. */
	private boolean has(int x, int y, int w, int h, RGB c) {
		for (int i = Math.max(x, 0); i < Math.min(x + w, data.width); i++) {
			for (int j = Math.max(y, 0); j < Math.min(y + h, data.height); j++) {
				RGB p = data.palette.getRGB(data.getPixel(i, j));
				if (c == null ? p.red < 180 && Math.abs(p.red - p.green) < 30 && Math.abs(p.green - p.blue) < 30
						: Math.abs(p.red - c.red) + Math.abs(p.green - c.green) + Math.abs(p.blue - c.blue) < 60) {
					return true;
				}
			}
		}
		return false;
	}

	/** A 1-pixel line of colour c passes next to diagram point x, y. */
	private boolean line(double x, double y, RGB c) {
		return has(px(x) - 1, py(y) - 1, 3, 3, c);
	}

	/** Colour c shows in the 7-pixel box around diagram point x, y, wherever a text covers part of it. */
	private boolean blob(double x, double y, RGB c) {
		return has(px(x) - 3, py(y) - 3, 7, 7, c);
	}

	private static List<Text> texts(Group group, List<Text> out) {
		out.addAll(group.getTexts());
		for (Group g : group.getGroups()) {
			texts(g, out);
		}
		return out;
	}

	private static List<Text> texts(Diagram diagram) {
		List<Text> out = new ArrayList<>();
		for (Group g : diagram.getGroups()) {
			texts(g, out);
		}
		return out;
	}

	/**
	 * Checks that each text in view has grey glyphs where it starts: its diagram point plus its
	 * screen offset, in pixels whatever the zoom, running down when turned a quarter.
	 */
	private List<String> assertPlaced(List<Text> texts) {
		List<String> strings = new ArrayList<>();
		for (Text t : texts) {
			strings.add(t.getText());
			int x = (int) (panel.detranslateX(t.getX()) + t.getDeltaScreenX());
			int y = (int) (panel.detranslateY(t.getY()) + t.getDeltaScreenY());
			if (x < 0 || y < 0 || x >= data.width || y >= data.height) {
				continue;
			}
			if (t.getTextAlign() == Text.TextAlign.CENTER) {
				x -= 6;
			}
			boolean drawn = t.getRotation() != 0 ? has(x - 9, y + 1, 7, 12, null) : has(x + 1, y + 2, 12, 7, null);
			assertTrue(t.getText() + " at " + x + "," + y, drawn);
		}
		return strings;
	}

	@Test
	public void barChartShowsBarsInTheirColoursWithValueLabels() {
		BarChart chart = new BarChart();
		chart.addElement(new YChartElement("a", 30));
		chart.addElement(new YChartElement("b", -10));
		chart.addElement(new YChartElement("c", 50));
		chart.setFormatter(new TransientColorFormatter(20, 40, 0, 50));
		view(chart);
		for (int zoom = 1; zoom <= 2; zoom++) {
			if (zoom == 2) {
				zoomAndPan();
			}
			// Bars at x 0, 30, 60, 20 wide, on the baseline y 90; each label 10 above its bar
			assertTrue(blob(5, 80, new RGB(255, 127, 0)));
			assertTrue(blob(47, 97, new RGB(0, 255, 0)));
			assertTrue(blob(75, 80, new RGB(255, 0, 0)));
			assertEquals(Arrays.asList("30.0", "-10.0", "50.0"), assertPlaced(texts(viewer.getViewer().getDiagram())));
		}

		chart = new BarChart();
		chart.addElement(new YChartElement("a", 30));
		chart.addElement(new YChartElement("b", -10));
		chart.setVertical(true);
		chart.setUnit("%");
		view(chart);
		// Value 0 at x -15 (60 / 40 units per value), bars 20 high at y 0 and 30, green above 0, red below
		assertTrue(blob(5, 10, new RGB(0, 255, 0)));
		assertTrue(blob(-20, 40, new RGB(255, 0, 0)));
		assertEquals(Arrays.asList("30.0%", "-10.0%"), assertPlaced(texts(viewer.getViewer().getDiagram())));

		// All values zero: flat bars on the baseline, each label at its place
		for (boolean vertical : new boolean[] { false, true }) {
			chart = new BarChart();
			chart.addElement(new YChartElement("z", 0));
			chart.setVertical(vertical);
			view(chart);
			assertEquals(Arrays.asList("0.0"), assertPlaced(texts(viewer.getViewer().getDiagram())));
		}
	}

	@Test
	public void lineChartShowsPointsAxesAndHoverValues() {
		LineChart chart = new LineChart();
		chart.addElement(new XYChartElement("a", 10, 20));
		chart.addElement(new XYChartElement("b", 40, 80));
		chart.addElement(new XYChartElement("c", 90, 30));
		chart.setConnectPoints(true);
		chart.setTitle("Load");
		// The X axis keeps no label
		chart.createXAxis().setUnit("s");
		Axis yAxis = chart.createYAxis();
		yAxis.setLabel("Rate");
		yAxis.setUnit("%");
		view(chart);
		RGB orange = new RGB(255, 153, 0);
		for (int zoom = 1; zoom <= 2; zoom++) {
			if (zoom == 2) {
				zoomAndPan();
			}
			// A point sits at (x, -y) inside a 7-pixel blob; lines join the points
			assertTrue(blob(10, -20, orange));
			assertTrue(blob(90, -30, orange));
			assertTrue(line(25, -50, new RGB(255, 0, 0)));
			// The axes run along y 0 and x 0
			assertTrue(line(50, 0, new RGB(0, 0, 0)));
			assertTrue(line(0, -40, new RGB(0, 0, 0)));
			List<String> labels = assertPlaced(texts(overlay, new ArrayList<>()));
			// Title, X ticks with their unit, Y label, Y ticks with theirs
			assertTrue(labels.get(0).equals("Load") && labels.contains("Rate"));
			assertTrue(labels.get(1).endsWith("s") && labels.get(labels.size() - 1).endsWith("%"));
		}

		mouse(SWT.MouseMove, px(40), py(-80));
		snap();
		// The hovered point gets a larger blue blob and its values beside the pointer
		assertTrue(blob(40, -80, new RGB(0, 102, 204)));
		List<String> labels = assertPlaced(texts(overlay, new ArrayList<>()));
		assertEquals(Arrays.asList("x: 40.0 t.u", "y: 80.0%"), labels.subList(labels.size() - 2, labels.size()));
	}

	@Test
	public void timelineChartShowsStrokesAndLabels() {
		TimelineChart chart = new TimelineChart();
		chart.addElement(new XYChartElement("A", 20, 10));
		XYChartElement b = new XYChartElement("B", 50, 30);
		b.setBackColor(Color.GREEN);
		chart.addElement(b);
		chart.setBarColor(Color.BLUE);
		chart.setUnit("d");
		view(chart);
		for (int zoom = 1; zoom <= 2; zoom++) {
			if (zoom == 2) {
				zoomAndPan();
			}
			// Time t at x t; value 0 at y 80 and 2 units per value up to 30
			assertTrue(line(10, 80, new RGB(0, 0, 0)));
			assertTrue(line(20, 70, new RGB(0, 0, 255)));
			assertTrue(line(50, 30, new RGB(0, 255, 0)));
			assertEquals(Arrays.asList("20.0d", "A", "50.0d", "B"), assertPlaced(texts(viewer.getViewer().getDiagram())));
		}

		// All values zero: the axis runs along y 20
		chart = new TimelineChart();
		chart.addElement(new XYChartElement("Z", 20, 0));
		view(chart);
		assertTrue(line(10, 20, new RGB(0, 0, 0)));
	}
}
