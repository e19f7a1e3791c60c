/*
 * Renders a diagram model with SWT, either into an off-screen image buffer or onto a canvas, and
 * paints a separate overlay group on top of it. After init chooses a Canvas or fixed bounds,
 * repaintDiagram sizes the buffer to the client area, clears it and calls paintDiagram.
 * paintDiagram puts the zoom and pan transform on the GC, walks the groups recursively, and
 * collects selected elements to redraw them afterwards in the selection color. repaint(GC) copies
 * the buffer to a GC and then paints the overlay. prePaint and postPaint wrap every element, using
 * the isDiagramCoordSystemX/Y flags to track whether the GC holds the diagram transform; SWT
 * colors are cached per RGB and disposed at the end of each paint pass.
 */
package fr.zalvonex.ibee.swt.core.renderer;

import fr.zalvonex.ibee.core.diagram.DElement;
import fr.zalvonex.ibee.core.diagram.DElement.Positioning;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Edge;
import fr.zalvonex.ibee.core.diagram.Edge.ArrowType;
import fr.zalvonex.ibee.core.diagram.Edge.LineAlgo;
import fr.zalvonex.ibee.core.diagram.Edge.LineStyle;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.Rect;
import fr.zalvonex.ibee.core.diagram.Symbol;
import fr.zalvonex.ibee.core.diagram.Text;
import fr.zalvonex.ibee.core.diagram.Text.TextAlign;
import fr.zalvonex.ibee.core.diagram.primitives.PCircle;
import fr.zalvonex.ibee.core.diagram.primitives.PImage;
import fr.zalvonex.ibee.core.diagram.primitives.PLine;
import fr.zalvonex.ibee.core.diagram.primitives.PPolyline;
import fr.zalvonex.ibee.core.diagram.primitives.PRect;
import fr.zalvonex.ibee.core.diagram.primitives.Primitive;
import fr.zalvonex.ibee.swt.core.image.ImageUtil;
import fr.zalvonex.ibee.swt.core.util.SwtUtil;
import fr.zalvonex.ibee.ui.diagram.DiagramUtil;
import fr.zalvonex.ibee.ui.diagram.renderer.DiagramRenderer;
import fr.zalvonex.ibee.util.math.Frame;
import fr.zalvonex.ibee.util.math.Line;
import fr.zalvonex.ibee.util.math.MathUtil;
import fr.zalvonex.ibee.util.math.Point2D;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.LineAttributes;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Classe de base d'un renderer (dessinateur) de diagramme. Cette class réalise
 * le dessin d'un diagramme et gère les zoom de celui-ci.
 */
public class SWTDiagramRenderer extends DiagramRenderer {

	/**
	 * Set only by init(Canvas). When it is null, paintOverlay draws straight into the buffer image
	 * instead of asking the widget to redraw, and the client size must come from bounds.
	 */
	private Composite canvas;

	public static int ZOOM_MAX = 10; // max zoom

	private Diagram diagram = null;
	/**
	 * Group painted after the buffer on every repaint; it stays in place until paintOverlay(Group)
	 * replaces it.
	 */
	private Group overlay;
	// buffer variables
	private int diagramBufferWidth, diagramBufferHeight;
	/**
	 * Reused between repaints and reallocated only when the client size changes; it stays null
	 * while either dimension is zero.
	 */
	private Image diagramImage; // buffer, to avoid redrawing every time
	// SWT variables
	private Map<String, Color> colors = new HashMap<String, Color>(); // swt
																		// colors
	private Display display;
	/**
	 * Fixed drawing area for off-screen use; when set it takes priority over the canvas in
	 * getClientWidth and getClientHeight.
	 */
	private Rectangle bounds;

	/**
	 * On-screen mode: bounds stays null, so sizes are read from the canvas client area on each
	 * call.
	 */
	public void init(Canvas canvas) {
		this.canvas = canvas;
		display = canvas.getDisplay();
	}

	/**
	 * Off-screen mode with no widget; the display comes from getDisplay because there is no canvas
	 * to ask.
	 */
	public void init(Rectangle bounds) {
		this.bounds = bounds;
		display = getDisplay();
	}

	/**
	 * Display.getDefault is normally used; a new Display is created only if it returns null.
	 */
	private Display getDisplay() {
		Display display = Display.getDefault();
		if (display == null)
			display = new Display();
		return display;
	}

	/**
	 * Recuperer l'image du recipient.
	 * 
	 * @return IHM SWT Image
	 */
	public Image getDiagramImage() {
		return diagramImage;
	}

	/**
	 * Looks up the cache by an "r,g,b" key, so red 255, green 0, blue 0 becomes "255,0,0".
	 * Transparency is not in the key because applyColors sets alpha on the GC separately. New
	 * colors are created on the GC's device and stay in the map until disposeColors runs.
	 */
	private Color getColor(fr.zalvonex.ibee.core.diagram.Color color, GC gc) {
		String code = color.getR() + "," + color.getG() + "," + color.getB();
		Color swtColor = colors.get(code);
		if (swtColor == null) {
			swtColor = new Color(gc.getDevice(), color.getR(), color.getG(), color.getB());
			colors.put(code, swtColor);
		}
		return swtColor;
	}

	/**
	 * Called at the end of paintDiagram and paintOverlay, so a cached color lives for one paint
	 * pass only, and the next pass creates it again.
	 */
	private void disposeColors() {
		for (Color swtColor : colors.values()) {
			swtColor.dispose();
		}
		colors.clear();
	}

	/**
	 * Permet de reinitialiser le buffer d'image representant le diagramme
	 */
	private void resetDiagramBuffer() {
		// Records the new client size first, so the size comparison in repaintDiagram passes on
		// later calls until the size changes again.
		diagramBufferWidth = (int) getClientWidth();
		diagramBufferHeight = (int) getClientHeight();

		if (diagramImage != null) {
			diagramImage.dispose();
			diagramImage = null;
		}
		// A zero-sized client area, such as a collapsed widget, leaves diagramImage null, and
		// repaintDiagram then paints nothing.
		if (diagramBufferWidth > 0 && diagramBufferHeight > 0) {
			diagramImage = new Image(display, diagramBufferWidth, diagramBufferHeight);
		}
	}

	
	/**
	 * Methode qui permet de dessiner un diagramme en dessinant de fond le
	 * background
	 * 
	 * @param diagram
	 *            --> le diagramme a dessiner
	 */
	public void repaintDiagram(Diagram diagram) {
		// Keeps the diagram so that paintDiagram, which reads the field, draws it.
		this.diagram = diagram;
		int clientWidth = (int) getClientWidth();
		int clientHeight = (int) getClientHeight();
		// Reallocates when the window is resized: a buffer of 800x600 with a client area of
		// 1024x600 fails the width test, so a new 1024x600 image is made.
		if (diagramBufferWidth != clientWidth || diagramBufferHeight != clientHeight || diagramImage == null) {
			resetDiagramBuffer();
		}
		if (diagramImage != null) {
			// The image is reused across calls, so it is filled with the background color before
			// painting to wipe the previous frame. The GC is disposed here because it was created
			// here.
			GC gc = new GC(diagramImage);
			gc.setAdvanced(true);
			gc.setAntialias(SWT.ON);
			gc.setTextAntialias(SWT.ON);
			gc.setBackground(SwtUtil.toSwtColor(backgroundColor));
			gc.fillRectangle(0, 0, diagramBufferWidth, diagramBufferHeight);
			paintDiagram(gc);
			gc.dispose();
		}
	}

	public void paintDiagram(GC gc) {

		// The flags are set to false because the GC is assumed to start in plain pixel space;
		// translateX and translateY then put on the diagram transform and set the flags.
		isDiagramCoordSystemX = false;
		isDiagramCoordSystemY = false;

		// Cleared so that elements collected on the previous pass are not outlined again;
		// paintGroup fills the list during this pass.
		selectedDiagramElements.clear();

		translateX(gc);
		translateY(gc);

		if (diagram != null) {
			for (Group group : diagram.getGroups()) {
				paintGroup(group, gc);
			}
		}

		// paint selection
		for (DElement dElement : selectedDiagramElements) {
			if (dElement instanceof Node) {
				Node node = (Node) dElement;
				if (!isVisible(node))
					continue;
				// With a null background, applyColors falls back to white and paintRect receives
				// no node background, so the outline is stroked in the selection color.
				fr.zalvonex.ibee.core.diagram.Color fg = selectionColor;
				fr.zalvonex.ibee.core.diagram.Color bg = null;

				prePaint(node, gc);

				paintSymbol(node.getSymbol(), node, gc, fg, bg);

				// A second frame with the same bounds is painted under a wider pen. The width is
				// cast to int, so a selectionLineWidth of 2.5 draws at 2, and the pen is set back
				// to 1 so later primitives stay thin.
				Node frame = new Node();
				frame.setX(node.getX());
				frame.setY(node.getY());
				frame.setWidth(node.getWidth());
				frame.setHeight(node.getHeight());
				frame.setSymbol(new Rect());
				double lineWidth = selectionLineWidth;
				gc.setLineWidth((int) lineWidth);
				paintSymbol(frame.getSymbol(), node, gc, fg, bg);
				gc.setLineWidth(1);

				postPaint(node, gc);
			}
		}

		for (DElement dElement : selectedDiagramElements) {
			if (dElement instanceof Text) {
				Text text = (Text) dElement;
				applyColors(text.getForeColor(), text.getBackColor(), gc);

				prePaint(text, gc);

				paintText(text, gc);

				postPaint(text, gc);
			}
		}

		// Releases the colors created during this pass; the next pass creates them again.
		disposeColors();
	}

	/**
	 * With a canvas, the overlay is only stored, and the redraw is left to the paint handler,
	 * which calls repaint. Without a canvas, it is drawn into the buffer image, which needs an
	 * earlier repaintDiagram to have created it. In that case it stays in the image until the next
	 * repaintDiagram clears it.
	 */
	public void paintOverlay(Group overlay) {
		this.overlay = overlay;
		if (canvas != null) {
			// make the paintControl handler show the overlay through a global
			// redraw
			canvas.redraw();
			canvas.update(); // make it quickly

		} else {
			GC gc = new GC(diagramImage);
			gc.setAdvanced(true);
			gc.setAntialias(SWT.ON);
			gc.setTextAntialias(SWT.ON);
			paintOverlay(gc);
			gc.dispose();
		}
	}

	/**
	 * The caller owns the GC and it is not disposed here. The buffer is copied at the origin first
	 * so that the overlay is drawn over it.
	 */
	public void repaint(GC gc) {
		gc.setAntialias(SWT.ON);
		gc.setTextAntialias(SWT.ON);
		gc.setAdvanced(true);
		// paint buffered image
		if (diagramImage != null) {
			gc.drawImage(diagramImage, 0, 0);
		}
		paintOverlay(gc);
	}

	

	/**
	 * A null overlay paints nothing. Otherwise it gets the same flag reset and diagram transform
	 * as paintDiagram, because the caller's GC is expected in pixel space.
	 */
	public void paintOverlay(GC gc) {
		if (overlay == null)
			return;
		isDiagramCoordSystemX = false;
		isDiagramCoordSystemY = false;

		translateX(gc);
		translateY(gc);
		paintGroup(overlay, gc);

		disposeColors();
	}

	/**
	 * Paints in the order edges, nodes, sub-groups, texts, so each later kind covers the earlier
	 * ones and a group's texts lie over its sub-groups. A selected edge is recolored on the spot.
	 * A selected node gets a frame queued for paintDiagram, so its outline is drawn above all
	 * nodes.
	 */
	private void paintGroup(Group group, GC gc) {
		fr.zalvonex.ibee.core.diagram.Color fg;
		double lineWidth;

		// paint each edge of this group
		for (Edge edge : group.getEdges()) {

			fg = edge.getForeColor();
			lineWidth = edge.getLineWidth();
			// check selection
			if (selection != null) {
				Object element = edge.getElement();
				if (element != null) {
					if (selection.contains(element)) {
						fg = selectionColor;
						selectedDiagramElements.add(edge);
						lineWidth = selectionLineWidth;
					}
				}
			}

			// The pen width is set before prePaint and reset to 1 afterwards; a fractional width
			// such as 1.5 is truncated to 1.
			gc.setLineWidth((int) lineWidth);
			prePaint(edge, gc);
			paintEdge(edge, fg, gc);
			postPaint(edge, gc);
			gc.setLineWidth(1);
		}

		// paint each node of this group
		for (Node node : group.getNodes()) {
			// Hidden nodes are neither painted nor framed as selected.
			if (!isVisible(node))
				continue;
			// check selection
			if (selection != null) {
				Object element = node.getElement();
				if (element != null) {
					if (selection.contains(element)) {
						Node frame = new Node();
						frame.setX(node.getX());
						frame.setY(node.getY());
						frame.setWidth(node.getWidth());
						frame.setHeight(node.getHeight());
						frame.setSymbol(new Rect());
						selectedDiagramElements.add(frame);
					}
				}
			}

			fg = node.getForeColor();
			fr.zalvonex.ibee.core.diagram.Color bg = node.getBackColor();

			prePaint(node, gc);

			paintSymbol(node.getSymbol(), node, gc, fg, bg);

			postPaint(node, gc);
		}

		// recursive call, paint sub-group of this group
		for (Group sub : group.getGroups()) {
			paintGroup(sub, gc);
		}

		// paint each text of this group
		for (Text text : group.getTexts()) {
			// The colors are applied before prePaint, because paintText draws with whatever
			// foreground the GC holds.
			applyColors(text.getForeColor(), text.getBackColor(), gc);
			prePaint(text, gc);
			paintText(text, gc);
			postPaint(text, gc);
			// The selection frame is drawn after postPaint, so the text's screen offsets and
			// anti-scaling are not applied to it.
			if (selection != null) {
				Object element = text.getElement();
				if (element != null) {
					if (selection.contains(element)) {

						fg = selectionColor;
						// build a frame representing the text node
						Node node = new Node();
						node.setX(text.getX());
						node.setY(text.getY());
						node.setWidth(text.getWidth());
						node.setHeight(text.getHeight());
						// Only the frame is skipped here, because the text itself has already been
						// drawn.
						if (!isVisible(node)) {
							continue;
						}

						

						paintSymbol(new Rect(), node, gc, fg, null);

					}
				}
			}
		}
	}

	/**
	 * Resets alpha to 255 on each call, so transparency never carries over from the previous
	 * element. A new color is set only when the RGB differs from the GC's current one. A null
	 * foreground falls back to black and a null background to white, taken from
	 * Display.getCurrent(), which only returns a display on the UI thread.
	 */
	private void applyColors(fr.zalvonex.ibee.core.diagram.Color fg, fr.zalvonex.ibee.core.diagram.Color bg, GC gc) {
		gc.setAlpha(255);
		if (fg != null) {
			Color curr = gc.getForeground();
			if (curr == null || curr.getRed() != fg.getR() || curr.getGreen() != fg.getG()
					|| curr.getBlue() != fg.getB()) {
				gc.setForeground(getColor(fg, gc));
			}

		} else {
			gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
		}
		if (bg != null) {
			Color curr = gc.getBackground();
			if (curr == null || curr.getRed() != bg.getR() || curr.getGreen() != bg.getG()
					|| curr.getBlue() != bg.getB()) {
				gc.setBackground(getColor(bg, gc));
			}

			// T is a transparency and SWT expects opacity, so a T of 55 gives an alpha of 200. GC
			// alpha affects outlines as well as fills.
			int alpha = 255 - bg.getT();
			if (curr == null || curr.getAlpha() != alpha) {
				gc.setAlpha(alpha);
			}
		} else {
			gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		}
	}

	/**
	 * The colors are reapplied before each primitive because the paint methods below change them.
	 * These are two separate if-chains, so a primitive matching a type in the first chain and one
	 * in the second would be painted by both.
	 */
	private void paintSymbol(Symbol symbol, Node node, GC gc, fr.zalvonex.ibee.core.diagram.Color fg, fr.zalvonex.ibee.core.diagram.Color bg) {
		// paint each primitive of this symbol
		for (Primitive primitive : symbol.getPrimitives()) {
			applyColors(fg, bg, gc);
			if (primitive instanceof PLine) {
				paintLine((PLine) primitive, node, gc, fg, bg);
			} else if (primitive instanceof PCircle) {
				paintCircle((PCircle) primitive, node, gc, fg, bg);
			} else if (primitive instanceof PRect) {
				paintRect((PRect) primitive, node, gc, fg, bg);
			}

			if (primitive instanceof PPolyline) {
				paintPolyline((PPolyline) primitive, node, gc, fg, bg);
			} else if (primitive instanceof PImage) {
				paintImage((PImage) primitive, node, gc);
			}
		}
	}

	/**
	 * Only Absolute nodes are culled, and a null visibleFrame culls nothing. A node that touches
	 * the edge still counts as visible: with a frame x of 100, a node at x 50 that is 50 wide
	 * gives 100 < 100, which is false, so it is kept.
	 */
	private boolean isVisible(Node node) {
		if (!node.getPositioning().equals(Positioning.Absolute))
			return true;

		if (visibleFrame == null)
			return true;

		if (node.getX() + node.getWidth() < visibleFrame.x)
			return false;

		if (node.getX() > visibleFrame.x + visibleFrame.width)
			return false;

		if (node.getY() + node.getHeight() < visibleFrame.y)
			return false;

		if (node.getY() > visibleFrame.y + visibleFrame.height)
			return false;

		return true;
	}

	/**
	 * Maps an element's x as getCoordX does; a Viewer-positioned element is already in pixels.
	 */
	private double getCoordX(DElement element, double x) {
		return element.getPositioning() == Positioning.Viewer ? x : getCoordX(x);
	}

	private double getCoordY(DElement element, double y) {
		return element.getPositioning() == Positioning.Viewer ? y : getCoordY(y);
	}

	/**
	 * Primitive coordinates are fractions of the node's size. A node at x 10 that is 40 wide, with
	 * x1 at 0.5, gives 10 + 20 = 30. In the non-Viewer branch, only the node origin goes through
	 * getCoordX, while the fractional offset is added in node units.
	 */
	private void paintLine(PLine line, Node node, GC gc, fr.zalvonex.ibee.core.diagram.Color fg, fr.zalvonex.ibee.core.diagram.Color bg) {
		int x1;
		int y1;
		int x2;
		int y2;
		if (node.getPositioning() == Positioning.Viewer) {
			x1 = (int) (node.getX() + line.getX1() * node.getWidth());
			y1 = (int) (node.getY() + line.getY1() * node.getHeight());
			x2 = (int) (node.getX() + line.getX2() * node.getWidth());
			y2 = (int) (node.getY() + line.getY2() * node.getHeight());

		} else {
			x1 = (int) (getCoordX(node.getX()) + line.getX1() * node.getWidth());
			y1 = (int) (getCoordY(node.getY()) + line.getY1() * node.getHeight());
			x2 = (int) (getCoordX(node.getX()) + line.getX2() * node.getWidth());
			y2 = (int) (getCoordY(node.getY()) + line.getY2() * node.getHeight());
		}

		

		gc.drawLine(x1, y1, x2, y2);
	}

	/**
	 * The rectangle's own colors override the node's colors. The fill is drawn before the outline
	 * so the border stays visible, and a null color skips its step.
	 */
	private void paintRect(PRect rect, Node node, GC gc, fr.zalvonex.ibee.core.diagram.Color fg, fr.zalvonex.ibee.core.diagram.Color bg) {
		int x;
		int y;
		int w;
		int h;
		if (node.getPositioning() == Positioning.Viewer) {
			x = (int) (node.getX() + rect.getX() * node.getWidth());
			y = (int) (node.getY() + rect.getY() * node.getHeight());
			w = (int) (node.getWidth() * rect.getWidth());
			h = (int) (node.getHeight() * rect.getHeight());
		} else {
			x = (int) (getCoordX(node.getX()) + rect.getX() * node.getWidth());
			y = (int) (getCoordY(node.getY()) + rect.getY() * node.getHeight());
			w = (int) (node.getWidth() * rect.getWidth());
			h = (int) (node.getHeight() * rect.getHeight());
		}

		fr.zalvonex.ibee.core.diagram.Color backColor = (rect.getBackColor() != null) ? rect.getBackColor() : bg;
		fr.zalvonex.ibee.core.diagram.Color foreColor = (rect.getForeColor() != null) ? rect.getForeColor() : fg;

		applyColors(foreColor, backColor, gc);
		if (backColor != null)
			gc.fillRectangle(x, y, w, h);
		if (foreColor != null)
			gc.drawRectangle(x, y, w, h);
	}

	/**
	 * Mismatched or missing coordinate arrays make the polyline draw nothing. The points are
	 * interleaved as x, y pairs for SWT, so point i goes to slots 2i and 2i+1.
	 */
	private void paintPolyline(PPolyline line, Node node, GC gc, fr.zalvonex.ibee.core.diagram.Color fg, fr.zalvonex.ibee.core.diagram.Color bg) {
		double[] points_x = line.get_x_array();
		double[] points_y = line.get_y_array();

		if (points_x == null || points_y == null || points_x.length != points_y.length) {
			return;
		}

		

		// paint each point of the polyline
		double nodeX = getCoordX(node, node.getX());
		double nodeY = getCoordY(node, node.getY());
		int points[] = new int[points_x.length * 2];
		for (int index = 0; index < points_x.length; index++) {
			// compute the point coordinates respectively to the node
			// coordinates
			points[2 * index] = (int) (nodeX + points_x[index] * node.getWidth());
			points[2 * index + 1] = (int) (nodeY + points_y[index] * node.getHeight());
		}

		fr.zalvonex.ibee.core.diagram.Color backColor = (line.getBackColor() != null) ? line.getBackColor() : bg;
		fr.zalvonex.ibee.core.diagram.Color foreColor = (line.getForeColor() != null) ? line.getForeColor() : fg;

		applyColors(foreColor, backColor, gc);
		// drawPolygon closes the shape back to the first point. The outline is drawn even with a
		// null foreground, and then applyColors has set it to black.
		if (backColor != null)
			gc.fillPolygon(points);
		gc.drawPolygon(points);
	}

	/**
	 * r1 and r2 are radii as fractions of the node's size, and the box starts at the center minus
	 * the radius. With x 0.5, r1 0.5 and a width of 40, the box offset is 0 and its width is 40.
	 * The angles are truncated to whole degrees for SWT's start and arc angles.
	 */
	private void paintCircle(PCircle circle, Node node, GC gc, fr.zalvonex.ibee.core.diagram.Color fg, fr.zalvonex.ibee.core.diagram.Color bg) {
		
		double nodeX = getCoordX(node, node.getX());
		double nodeY = getCoordY(node, node.getY());
		int x = (int) (nodeX + (circle.getX() - circle.getR1()) * node.getWidth());
		int y = (int) (nodeY + (circle.getY() - circle.getR2()) * node.getHeight());
		int w = (int) (node.getWidth() * circle.getR1() * 2);
		int h = (int) (node.getHeight() * circle.getR2() * 2);

		fr.zalvonex.ibee.core.diagram.Color backColor = null;
		// The fill is drawn only when the circle asks for it; the background color alone does not
		// decide it.
		if (circle.getFill()) {
			backColor = circle.getBackColor() != null ? circle.getBackColor() : bg;
		}
		fr.zalvonex.ibee.core.diagram.Color foreColor = circle.getForeColor() != null ? circle.getForeColor() : fg;

		applyColors(foreColor, backColor, gc);
		if (backColor != null)
			gc.fillArc(x, y, w, h, (int) circle.getA1(), (int) circle.getA2());
		gc.drawArc(x, y, w, h, (int) circle.getA1(), (int) circle.getA2());
	}

	/**
	 * Requests the image from ImageUtil at 100x100 and then stretches its whole source bounds into
	 * the fractional box inside the node. A null result draws nothing.
	 */
	private void paintImage(PImage image, Node node, GC gc) {
		Image origImage = null;

		double imgWidth = 100.0;
		double imgHeight = 100.0;

		origImage = ImageUtil.getImage(image.getPath(), image.getImageClass(), (int) imgWidth, (int) imgHeight);
		if (null != origImage) {
			Rectangle rect = origImage.getBounds();

			double nodeX = getCoordX(node, node.getX());
			double nodeY = getCoordY(node, node.getY());
			int x = (int) (nodeX + image.getX() * node.getWidth());
			int y = (int) (nodeY + image.getY() * node.getHeight());
			int w = (int) (node.getWidth() * image.getWidth());
			int h = (int) (node.getHeight() * image.getHeight());

			gc.drawImage(origImage, rect.x, rect.y, rect.width, rect.height, x, y, w, h);
		}
	}

	/**
	 * Converts a pixel height to the point size SWT fonts take: 16 pixels at 96 DPI gives 72 × 16
	 * / 96 = 12 points.
	 */
	int getTextsizeFromPixels(double pixels) {
		double points72 = 72 * pixels / display.getDPI().y;
		return (int) Math.round(points72);
	}

	/**
	 * Points are only rounded, so 10.6 gives 11.
	 */
	int getTextsizeFromPoints(double points72) {
		return (int) Math.round(points72);
	}

	/**
	 * Creates a font for each call and disposes of it at the end. A text style is either bold or
	 * italic, never both, and any other style is normal. The GC is moved to the anchor and
	 * rotated, so the drawing below works from the origin. The saved transform is a single shared
	 * field, so this save and restore cannot nest.
	 */
	private void paintText(Text text, GC gc) {
		// Create font
		int style = SWT.NORMAL;
		if (text.getFontStyle() == Text.FontStyle.BOLD) {
			style = SWT.BOLD;
		} else if (text.getFontStyle() == Text.FontStyle.ITALIC) {
			style = SWT.ITALIC;
		}

		Font font;
		if (text.getTextsizeType() == Text.TextSizeType.PIXEL)
			font = new Font(gc.getDevice(), "Arial", getTextsizeFromPixels(text.getTextSize()), style);
		else
			font = new Font(gc.getDevice(), "Arial", getTextsizeFromPoints(text.getTextSize()), style);

		gc.setFont(font);

		// Draw text from its anchor, mapped like the node primitives, turned by its rotation
		saveTranform(gc);
		translate(getCoordX(text, text.getX()), getCoordY(text, text.getY()), gc);
		// The rotation is converted to radians here, and rotate converts it back to degrees for
		// SWT.
		rotate(Math.toRadians(text.getRotation()), gc);
		// A zero width means a single line aligned around the anchor. With CENTER and a 51-pixel
		// extent, integer division shifts the text left by 25.
		if (text.getWidth() == 0) {
			double x = 0;
			double y = 0;

			if (text.getTextAlign() == TextAlign.CENTER) {
				x -= gc.textExtent(text.getText()).x / 2;
			}
			if (text.getTextAlign() == TextAlign.RIGHT) {
				x -= gc.textExtent(text.getText()).x;
			}
			
			gc.drawString(text.getText(), (int) x, (int) y, true);

		} else {
			createText(text.getText(), text, 0, gc);
		}
		restoreMatrix(gc);

		// Clean up
		font.dispose();
	}

	/**
	 * Wraps text recursively. line_nr is the index of the line inside the text box, drawn from
	 * the GC origin, which paintText has moved to the text's anchor.
	 */
	public void createText(String text, Text graph_text, int line_nr, GC gc) {
		Point size = gc.stringExtent(text);
		int pos = text.length();
		if (size.x > graph_text.getWidth()) {
			int last_pos = -1;
			for (pos = 0; pos < text.length(); pos++) {
				if (text.charAt(pos) == ' ') {
					String test_text = text.substring(0, pos);
					Point size_test = gc.stringExtent(test_text);
					if (size_test.x > graph_text.getWidth())
						break;
					last_pos = pos;
				}
			}
			if (last_pos == -1) {
				for (pos = 0; pos < text.length(); pos++) {
					String test_text = text.substring(0, pos);
					Point testSize = gc.stringExtent(test_text);
					if (testSize.x > graph_text.getWidth())
						break;
					last_pos = pos;
				}
			}
			pos = last_pos;
		}
		if (pos == 0)
			pos = text.length();

		String text_to_print = text.substring(0, pos).trim();
		
		// The line height is measured on the remaining text, so line n sits n line-heights below
		// the anchor.
		int y = line_nr * size.y;
		int offset_x = 0;
		int offset_y = 0;
		Point test = null;
		// Centering is worked out from the trimmed line, so the spaces removed at the break do not
		// shift it.
		if (graph_text.getTextAlign() == TextAlign.CENTER) {
			test = gc.stringExtent(text_to_print);
			offset_x = (int) ((graph_text.getWidth() - test.x) / 2.0);
		}
		
		
		gc.drawString(text_to_print, offset_x, y + offset_y, true);

		// print the remaining text on the next lines
		String rest_text = text.substring(pos, text.length()).trim();
		if (rest_text.length() > 0) {
			createText(rest_text, graph_text, line_nr + 1, gc);
		}
	}

	/**
	 * Fills a triangle whose tip is at (x2, y2) and whose two base corners lie length back along
	 * the segment, turned by ±opening degrees. For a segment pointing right with a length of 15
	 * and an opening of 20, the corners are at (x2 - 14, y2 + 5) and (x2 - 14, y2 - 5).
	 * fillPolygon uses the GC background, and the pen is reset to width 1.
	 */
	public static void drawArrow(int x1, int y1, int x2, int y2, int length, int opening, GC gc) {
		double delta_x = x2 - x1;
		double delta_y = y2 - y1;
		double angle = Math.atan2(delta_y, delta_x);
		double rdOpening = Math.toRadians(opening);

		gc.setLineAttributes(new LineAttributes(1, SWT.CAP_FLAT, SWT.JOIN_MITER));

		int x3 = x2 - (int) (length * Math.cos(angle - rdOpening));
		int y3 = y2 - (int) (length * Math.sin(angle - rdOpening));
		int x4 = x2 - (int) (length * Math.cos(angle + rdOpening));
		int y4 = y2 - (int) (length * Math.sin(angle + rdOpening));

		int[] arrow_points = { x2, y2, x3, y3, x4, y4 };
		gc.fillPolygon(arrow_points);
	}

	/**
	 * The points come in diagram units. For a DIRECT edge with a target arrow, the end points are
	 * moved onto the node frames, which needs at least two points. The target frame is grown by 10
	 * on each side, so a frame at 100,100 of size 50x50 becomes 90,90 of size 70x70 and the arrow
	 * tip stops short of the node.
	 */
	private void paintEdge(Edge edge, fr.zalvonex.ibee.core.diagram.Color fg, GC gc) {

		List<fr.zalvonex.ibee.core.diagram.Point> points = DiagramUtil.getEdgePoints(edge);

		// Adjust ArrowEdge:
		// Placer le point source dans la frame
		if (edge.getSource() != null && edge.getLineAlgo() == LineAlgo.DIRECT && edge.getArrowType() == ArrowType.ARROW_TARGET) {
			double x1 = points.get(0).getX();
			double y1 = points.get(0).getY();
			double x2 = points.get(1).getX();
			double y2 = points.get(1).getY();
			Frame f = edge.getSource().getFrame();
			Line l = new Line(x1, y1, x2, y2);
			Point2D intersection = MathUtil.getIntersection(l, f);
			if (intersection != null) {
				points.get(0).setX(intersection.getX());
				points.get(0).setY(intersection.getY());
			}
		}
		// Placer le point cible à la périphérie de la frame
		if (edge.getTarget() != null && edge.getLineAlgo() == LineAlgo.DIRECT && edge.getArrowType() == ArrowType.ARROW_TARGET) {
			double x1 = points.get(points.size() - 2).getX();
			double y1 = points.get(points.size() - 2).getY();
			double x2 = points.get(points.size() - 1).getX();
			double y2 = points.get(points.size() - 1).getY();
			Frame f = edge.getTarget().getFrame();
			if (edge.getArrowType() == ArrowType.ARROW_TARGET) {
				f.x -= 10;
				f.y -= 10;
				f.width += 20;
				f.height += 20;
			}
			Line l = new Line(x1, y1, x2, y2);
			Point2D intersection = MathUtil.getIntersection(l, f);
			if (intersection != null) {
				points.get(points.size() - 1).setX(intersection.getX());
				points.get(points.size() - 1).setY(intersection.getY());
			}
		}

		// Points map into the GC's current system, as node positions do; Viewer edges are in pixels.
		for (fr.zalvonex.ibee.core.diagram.Point p : points) {
			p.setX(getCoordX(edge, p.getX()));
			p.setY(getCoordY(edge, p.getY()));
		}

		// The edge color is also used as the background, so the filled arrow head matches the
		// line.
		applyColors(fg, fg, gc);

		double dashLength = edge.getDashLength();
		double lineLength = edge.getDashLineLength();
		// Negative lengths fall back to dashes 1 long with gaps of 10. SWT reads the array as
		// alternating on and off lengths.
		if (edge.getLineStyle() == LineStyle.DASH) {
			gc.setLineStyle(SWT.LINE_CUSTOM);
			if (dashLength < 0)
				dashLength = 10.0f;

			if (lineLength < 0)
				lineLength = 1.0f;

			gc.setLineDash(new int[] { (int) lineLength, (int) dashLength });
		}

		// paint line
		if (edge.getLineAlgo() == LineAlgo.BEZIER) {
			drawBezier(points, gc);
		} else if (edge.getLineAlgo() == LineAlgo.DIRECT) {

			// paint each line between each points
			for (int index = 1; index < points.size(); index++) {

				fr.zalvonex.ibee.core.diagram.Point pLast = points.get(index - 1);
				fr.zalvonex.ibee.core.diagram.Point p = points.get(index);

				gc.drawLine((int) pLast.getX(), (int) pLast.getY(), (int) p.getX(), (int) p.getY());

			}

		}

		// The style is reset to solid so the arrow and later elements are not dashed.
		gc.setLineStyle(SWT.LINE_SOLID);

		// The arrow follows the direction of the last segment, which needs at least two points.
		if (edge.getArrowType() == ArrowType.ARROW_TARGET) {
			drawArrow((int) points.get(points.size() - 2).x, (int) points.get(points.size() - 2).y, (int) points.get(points.size() - 1).x, (int) points
					.get(points.size() - 1).y, 15, 20, gc);
		}
	}

	/**
	 * Each cubic segment shares its end point with the next one: 7 points give segments 0-3 and
	 * 3-6. Any other count draws nothing.
	 */
	private void drawBezier(List<fr.zalvonex.ibee.core.diagram.Point> points, GC gc) {
		// a cubic bezier path needs 3n + 1 points
		if ((points.size() - 1) % 3 != 0) {
			return;
		}
		Path path = new Path(gc.getDevice());
		path.moveTo((float) points.get(0).getX(), (float) points.get(0).getY());

		for (int i = 0; i < points.size() - 1; i += 3) {
			path.cubicTo((float) points.get(i + 1).getX(), (float) points.get(i + 1).getY(), (float) points.get(i + 2).getX(), (float) points.get(i + 2)
					.getY(), (float) points.get(i + 3).getX(), (float) points.get(i + 3).getY());
		}
		gc.drawPath(path);
		path.dispose();
	}

	@Override
	public double getClientWidth() {
		if (bounds != null)
			return bounds.width;
		else
			return canvas.getClientArea().width;
	}

	@Override
	public double getClientHeight() {
		if (bounds != null)
			return bounds.height;
		else
			return canvas.getClientArea().height;
	}

	/**
	 * Composes center, then scale, then pan, so a point maps to (x - translateX) * zoomX + center,
	 * the same formula detranslateX(double) uses. With a zoom of 2 and a translateX of 100, x 150
	 * lands on pixel 100. The flag stops the transform from being applied twice.
	 */
	private void translateX(GC gc) {
		if (isDiagramCoordSystemX)
			return;

		double clientWidth = (float) getClientWidth();
		double translateXCenter = 0;
		if (tanslateToCenterX)
			translateXCenter = clientWidth / 2;

		Transform transform = new Transform(display);
		gc.getTransform(transform);
		transform.translate((float) translateXCenter, 0);
		transform.scale((float) zoomX, 1);
		transform.translate((float) -translateX, 0);

		gc.setTransform(transform);
		transform.dispose();

		isDiagramCoordSystemX = true;
	}

	/**
	 * Shared by saveTranform and restoreMatrix and created on first use; each save overwrites the
	 * previous one.
	 */
	private Transform saved;

	private void saveTranform(GC gc) {
		if (saved == null) {
			saved = new Transform(display);
		}
		gc.getTransform(saved);
	}

	private void restoreMatrix(GC gc) {
		gc.setTransform(saved);
	}

	private void rotate(double alpha, GC gc) {
		Transform transform = new Transform(display);
		gc.getTransform(transform);
		transform.rotate((float) (alpha * 180 / Math.PI));
		gc.setTransform(transform);
		transform.dispose();

	}

	/**
	 * The step is added to the current transform, so while the diagram transform is active it is
	 * measured in diagram units.
	 */
	private void translate(double x, double y, GC gc) {
		Transform transform = new Transform(display);
		gc.getTransform(transform);
		transform.translate((float) x, (float) y);
		gc.setTransform(transform);
		transform.dispose();
	}

	/**
	 * Mirrors translateX on the vertical axis, using zoomY, translateY and half the client height.
	 */
	private void translateY(GC gc) {
		if (isDiagramCoordSystemY)
			return;

		double clientHeight = getClientHeight();
		double translateYCenter = 0;
		if (tanslateToCenterY)
			translateYCenter = clientHeight / 2;

		Transform transform = new Transform(display);
		gc.getTransform(transform);
		transform.translate(0, (float) translateYCenter);
		transform.scale(1, (float) zoomY);
		transform.translate(0, (float) -translateY);

		gc.setTransform(transform);
		transform.dispose();

		isDiagramCoordSystemY = true;
	}

	/**
	 * Applies the inverse steps in reverse order. It undoes translateX exactly only if zoomX,
	 * translateX and the centering have not changed since translateX ran.
	 */
	private void detranslateX(GC gc) {
		if (!isDiagramCoordSystemX)
			return;

		double clientWidth = getClientWidth();
		double translateXCenter = 0;
		if (tanslateToCenterX)
			translateXCenter = clientWidth / 2;

		Transform transform = new Transform(display);
		gc.getTransform(transform);
		transform.translate((float) translateX, 0);
		transform.scale((float) (1 / zoomX), 1);
		transform.translate((float) -translateXCenter, 0);

		gc.setTransform(transform);
		transform.dispose();

		isDiagramCoordSystemX = false;
	}

	private void detranslateY(GC gc) {
		if (!isDiagramCoordSystemY)
			return;

		double clientHeight = getClientHeight();
		double translateYCenter = 0;
		if (tanslateToCenterY)
			translateYCenter = clientHeight / 2;

		Transform transform = new Transform(display);
		gc.getTransform(transform);
		transform.translate(0, (float) translateY);
		transform.scale(1, (float) (1 / zoomY));
		transform.translate(0, (float) -translateYCenter);
		gc.setTransform(transform);
		transform.dispose();

		isDiagramCoordSystemY = false;
	}

	/**
	 * Maps a diagram x to pixels: with translateX 100, zoom 2 and an 800-pixel client width
	 * centered, x 150 gives 100 + 400 = 500.
	 */
	public double detranslateX(double x) {
		if (tanslateToCenterX) {
			double clientWidth = getClientWidth();
			return (x - translateX) * zoomX + clientWidth / 2;
		} else
			return (x - translateX) * zoomX;
	}

	/**
	 * The vertical counterpart of detranslateX(double), using zoomY and half the client height.
	 */
	public double detranslateY(double y) {
		if (tanslateToCenterY) {
			double clientHeight = getClientHeight();
			return (y - translateY) * zoomY + clientHeight / 2;
		} else
			return (y - translateY) * zoomY;
	}

	/**
	 * Methode qui permet d'enlever l'effect de translation à un repere
	 * 
	 * @param element
	 * @param context
	 */
	private void prePaint(DElement element, GC context) {

		// Viewer elements drop the diagram transform on both axes, and anti-scaled elements drop
		// it on one axis; the flags stop a second removal. A screen offset of 10 pixels on an axis
		// still at zoom 2 becomes 5 units, which the scale turns back into 10 pixels.
		if (element.getPositioning().equals(Positioning.Viewer)) {
			detranslateX(context);
			detranslateY(context);
		}

		if (element.doAntiScaleX()) {
			detranslateX(context);
		}

		if (element.doAntiScaleY()) {
			detranslateY(context);
		}

		// Screen offsets are pixels, so an axis still in diagram units takes them divided by its zoom.
		translate(element.getDeltaScreenX() / (isDiagramCoordSystemX ? zoomX : 1),
				element.getDeltaScreenY() / (isDiagramCoordSystemY ? zoomY : 1), context);
	}

	/**
	 * Methode qui permet de faire un retour à la position ou l'on etait avant
	 * de faire la methode pre paint
	 * 
	 * @param element
	 * @param context
	 */
	private void postPaint(DElement element, GC context) {

		// The offset is removed first, while the flags still match prePaint, so the divisor is the
		// same one used there. The diagram transform is put back only after that, because doing it
		// first would change the flags and leave part of the offset behind.
		translate(-element.getDeltaScreenX() / (isDiagramCoordSystemX ? zoomX : 1),
				-element.getDeltaScreenY() / (isDiagramCoordSystemY ? zoomY : 1), context);
		if (element.getPositioning().equals(Positioning.Viewer)) {

			translateX(context);
			translateY(context);
		}

		if (element.doAntiScaleX()) {

			translateX(context);
		}

		if (element.doAntiScaleY()) {

			translateY(context);
		}

	}

}
