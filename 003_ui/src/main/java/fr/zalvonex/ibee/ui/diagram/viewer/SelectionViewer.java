/*
 * Turns mouse drags on a diagram panel into zoom and pan. A press records the start corner, each
 * move redraws a rubber-band rectangle in an overlay group, and a release either resets the view
 * or stores the dragged area in visibleFrame. refresh then maps visibleFrame onto the panel's
 * client area by setting its translation and separate horizontal and vertical zoom. The three
 * listeners share the down flag and lastX/lastY, so move and release act only after an accepted
 * press.
 */
package fr.zalvonex.ibee.ui.diagram.viewer;

import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.DElement;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.Rect;
import fr.zalvonex.ibee.ui.diagram.DiagramPanel;
import fr.zalvonex.ibee.ui.diagram.MouseButton;
import fr.zalvonex.ibee.ui.listener.IMouseDownListener;
import fr.zalvonex.ibee.ui.listener.IMouseMoveListener;
import fr.zalvonex.ibee.ui.listener.IMouseUpListener;
import fr.zalvonex.ibee.util.math.Frame;

import jsinterop.annotations.JsType;

/**
 * extension to the diagram panel that allows selecting subregions of the diagram
 */
@JsType(namespace = "ui")
public class SelectionViewer extends DiagramViewer {

	/**
	 * True from a press accepted by mouseDown until the next release; move and release do nothing
	 * while it is false.
	 */
	private boolean down = false;

	/**
	 * Start corner of the drag in the coordinates the listeners receive; on release they are
	 * overwritten with the values passed through the panel's translateX/translateY.
	 */
	double lastX, lastY;


	//restrictions for zooming and translation
	protected boolean canZoomHorizontal = true;
	protected boolean canZoomVertical = true;
	protected boolean canTranslateHorizontal = true;
	protected boolean canTranslateVertical = true;

	private Color selectionColor = Color.EMORANGE;

	public void setSelectionColor(Color selectionColor) {
		this.selectionColor = selectionColor;
	}

	//area to which the diagram panel is constrained
	//of which the content is then fit to the window
	private Frame visibleFrame = new Frame();

	public void canZoomHorizontal(boolean canZoomHorizontal) {
		this.canZoomHorizontal = canZoomHorizontal;
	}

	public void canZoomVertical(boolean canZoomVertical) {
		this.canZoomVertical = canZoomVertical;
	}

	public void canTranslateHorizontal(boolean canTranslateHorizontal) {
		this.canTranslateHorizontal = canTranslateHorizontal;
	}

	public void canTranslateVertical(boolean canTranslateVertical) {
		this.canTranslateVertical = canTranslateVertical;
	}

	/**
	 * Holds only the rubber-band rectangle; it is cleared on press, on every move and on release.
	 */
	private Group selectionOverlay;

	public SelectionViewer(DiagramPanel diagramPanel) {
		super(diagramPanel);
		getDiagramPanel().setToolbarEnabled(true);
		getDiagramPanel().setContextMenuEnabled(true);

		getDiagramPanel().setHorizontalScrollbarEnabled(false);
		getDiagramPanel().setVerticalScrollbarEnabled(false);
		this.diagramPanel.translateToCenterX(false);
		this.diagramPanel.translateToCenterY(false);
		selectionOverlay = new Group();
		this.diagramPanel.addOverlay(selectionOverlay);
	}

	@Override
	public void create() {
		diagramPanel.setVerticalScrollbarEnabled(false);
		diagramPanel.setHorizontalScrollbarEnabled(false);
		diagramPanel.addMouseDownListener(new IMouseDownListener() {

			@Override
			public void mouseDown(double x, double y, MouseButton btn) {
				// A press is ignored only when both zoom axes are locked; with one axis free the
				// drag still goes ahead.
				if (!canZoomHorizontal && !canZoomVertical) { //cant zoom, cancel
					return;
				}
				selectionOverlay.clear();
				down = true;
				lastX = x;
				lastY = y;
			}
		});
		diagramPanel.addMouseUpListener(new IMouseUpListener() {

			@Override
			public void mouseUp(double x, double y, MouseButton btn) {
				if (!down) { //no accepted press, nothing to do
					return;
				}
				down = false;
				selectionOverlay.clear();
				// A release at the start coordinate on either axis cancels; a right-to-left drag
				// resets the view instead of selecting.
				if (x == lastX || y == lastY) { //zero size selection, nothing to do
					return;
				} else if (x < lastX) { //reset view
					// setDiagram recomputes visibleFrame from the full diagram size and margins,
					// which undoes any earlier zoom.
					setDiagram(getDiagram());
					refresh();
					return;
				} else { //interpret area, fit into view and normalize
					x = diagramPanel.translateX(x);
					y = diagramPanel.translateY(y);
					lastX = diagramPanel.translateX(lastX);
					lastY = diagramPanel.translateY(lastY);
					// Moves under 3 units on both axes count as a click and only repaint the
					// current view. Example: translated start (10,10) and end (12,11) just
					// refresh.
					if (Math.abs(x - lastX) < 3 && Math.abs(y - lastY) < 3) {
						refresh();
						return;
					}

					// Each part changes only if its axis is allowed, so a locked axis keeps its
					// previous extent or origin. Example: corners at x 10 and 50 give width 40 and
					// x 10; abs and min also cover an upward drag where y is below lastY.
					if (canZoomHorizontal) {
						visibleFrame.width = Math.abs(x - lastX);
					}

					if (canZoomVertical) {
						visibleFrame.height = Math.abs(y - lastY);
					}

					if (canTranslateHorizontal) {
						visibleFrame.x = Math.min(x, lastX);
					}

					if (canTranslateVertical) {
						visibleFrame.y = Math.min(y, lastY);
					}

					refresh();
				}
			}
		});
		diagramPanel.addMouseMoveListener(new IMouseMoveListener() {

			@Override
			public void mouseMove(double x, double y) {
				if (!down) {
					return;
				}

				selectionOverlay.clear();

				Node rectangle = new Node();
				rectangle.setX(lastX);
				rectangle.setY(lastY);

				// Width and height are negative when the pointer is left of or above the start.
				rectangle.setWidth(x - lastX);
				rectangle.setHeight(y - lastY);

				rectangle.setForeColor(selectionColor);
				rectangle.setBackColor(null);
				rectangle.setSymbol(new Rect());
				rectangle.setPositioning(DElement.Positioning.Viewer);
				selectionOverlay.addNode(rectangle);

				paintOverlay();
			}
		});
		getDiagramPanel().create();
	}

	@Override
	public void setDiagram(Diagram diagram) {
		diagramPanel.setDiagram(diagram);
		// With no diagram, visibleFrame keeps its previous values.
		if (diagram == null) {

			return;
		}

		Frame frame = new Frame();
		frame.copy(diagram.getSize(false));
		// marginX and marginY act as percentages of the diagram's size, added on each side.
		// Example: x 0, width 200, marginX 5 gives x -10 and width 220.
		visibleFrame.x = frame.x - marginX * (frame.width / 100);
		visibleFrame.y = frame.y - marginY * (frame.height / 100);
		visibleFrame.width = frame.width + 2 * marginX * (frame.width / 100);
		visibleFrame.height = frame.height + 2 * marginY * (frame.height / 100);
	}

	@Override
	public void refresh() {
		diagramPanel.setTranslateX(visibleFrame.x);
		diagramPanel.setTranslateY(visibleFrame.y);
		double width = diagramPanel.getClientWidth();
		double height = diagramPanel.getClientHeight();
		// Zoom per axis is client size divided by visible size, so the frame fills the panel and
		// the aspect ratio can change. Example: client width 800 and visible width 400 give zoomX
		// 2.
		getDiagramPanel().setZoomX(width / visibleFrame.width);
		getDiagramPanel().setZoomY(height / visibleFrame.height);
		diagramPanel.paintDiagram();
	}

	@Override
	public DiagramPanel getDiagramPanel() {
		return diagramPanel;
	}

	@Override
	public Diagram getDiagram() {
		return diagramPanel.getDiagram();
	}

	@Override
	public void paintOverlay() {
		diagramPanel.paintOverlay();
	}

	@Override
	public void setTranslateX(double translateX) {
		// Only stored; the panel's translation changes at the next refresh.
		visibleFrame.x = translateX;
	}

	@Override
	public void setTranslateY(double translateY) {
		visibleFrame.y = translateY;
	}


}
