/*
 * Adds mouse-driven panning and zooming to a DiagramViewer and keeps the panel's scrollbars in
 * step. The listeners set up in create change the zoom or the offsetX and offsetY fields, then
 * call refresh. refresh turns the offsets into the panel translation, recomputes the scrollable
 * frame and repaints. Each axis zooms or pans only after its canZoom or canTranslate switch is on.
 */
package fr.zalvonex.ibee.ui.diagram.viewer;

import fr.zalvonex.ibee.core.diagram.DElement;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.IDiagramData;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.ui.charts.YChartElement;
import fr.zalvonex.ibee.ui.diagram.DiagramPanel;
import fr.zalvonex.ibee.ui.diagram.DiagramUtil;
import fr.zalvonex.ibee.ui.diagram.MouseButton;
import fr.zalvonex.ibee.ui.listener.IMouseDownListener;
import fr.zalvonex.ibee.ui.listener.IMouseMoveListener;
import fr.zalvonex.ibee.ui.listener.IMouseScrollListener;
import fr.zalvonex.ibee.ui.listener.IMouseUpListener;
import fr.zalvonex.ibee.util.math.Frame;

import jsinterop.annotations.JsType;

@JsType(namespace = "ui") 
public class ScrolledViewer extends DiagramViewer {

	/**
	 * down is true between a press that starts a drag and the next release; lastX and lastY hold
	 * the last pointer position in diagram units.
	 */
	private boolean down = false;
	double lastX;
	double lastY;
	/**
	 * Offsets equal the panel translation plus the margin; refresh subtracts the margin again when
	 * it pushes them back to the panel.
	 */
	double offsetX = 0;
	double offsetY = 0;

	/**
	 * All four switches start off, so the wheel and drag listeners change nothing until a caller
	 * enables them.
	 */
	protected boolean canZoomHorizontal = false;
	protected boolean canZoomVertical = false;
	protected boolean canTranslateHorizontal = false;
	protected boolean canTranslateVertical = false;

	public void canZoomHorizontal(boolean value) {
		this.canZoomHorizontal = value;
	}

	public void canZoomVertical(boolean value) {
		this.canZoomVertical = value;
	}

	public void canTranslateHorizontal(boolean value) {
		this.canTranslateHorizontal = value;
	}

	public void canTranslateVertical(boolean value) {
		this.canTranslateVertical = value;
	}

	/**
	 * Each step divides or multiplies the zoom by 1.2, so one wheel notch from 1.0 gives about
	 * 0.833 or 1.2.
	 */
	protected void decZoomX() {
		if (canZoomHorizontal == false) {
			return;
		}
		double newZoom = getDiagramPanel().getZoomX() / 1.2;
		getDiagramPanel().setZoomX(newZoom);
	}
	
	protected void decZoomY() {
		if (canZoomVertical == false) {
			return;
		}
		getDiagramPanel().setZoomY(getDiagramPanel().getZoomY() / 1.2);
	}

	protected void incZoomX() {
		if (canZoomHorizontal == false) {
			return;
		}
		final double newZoom = getDiagramPanel().getZoomX() * 1.2;
		getDiagramPanel().setZoomX(newZoom);
	}
	
	protected void incZoomY() {
		if (canZoomVertical == false) {
			return;
		}
		getDiagramPanel().setZoomY(getDiagramPanel().getZoomY() * 1.2);
	}
	
	public ScrolledViewer(DiagramPanel diagramPanel) {
		super(diagramPanel);
		getDiagramPanel().setToolbarEnabled(true);
		getDiagramPanel().setContextMenuEnabled(true);
		getDiagramPanel().setHorizontalScrollbarEnabled(true);
		getDiagramPanel().setVerticalScrollbarEnabled(true);
		this.diagramPanel.translateToCenterX(false);
		this.diagramPanel.translateToCenterY(false);

	}
	
	@Override
	public void create() {
		diagramPanel.addMouseScrollListener(new IMouseScrollListener() {

			public void mouseScroll(final int count) {
				// Axis priority: a vertical zoom blocks vertical panning, and vertical panning
				// blocks horizontal zoom. Horizontal panning runs only when nothing else happened,
				// and with both zooms enabled both axes zoom. A positive count zooms out.
				if (canTranslateHorizontal != true && canTranslateVertical != true && canZoomVertical != true && canZoomHorizontal != true) {
					return;
				}
				offsetX = diagramPanel.getTranslateX() + marginX;
				offsetY = diagramPanel.getTranslateY() + marginY;
				boolean zoomed = false;
				boolean translated = false;

				if (canZoomVertical == true) {
					if (count > 0) {
						ScrolledViewer.this.decZoomY();
					} else {
						ScrolledViewer.this.incZoomY();
					}
					zoomed = true;
				}
				
				if (canTranslateVertical == true && zoomed == false) {
					// 30 screen units per notch are turned into diagram units, so count 3 at zoom
					// 1.5 moves offsetY by 60.
					double value = count * 30 / diagramPanel.getZoomY();
					offsetY += value;
					translated = true;

				}

				if (canZoomHorizontal == true && translated == false) {
					if (count > 0) {
						ScrolledViewer.this.decZoomX();
					} else {
						ScrolledViewer.this.incZoomX();
					}
					zoomed = true;
				}

				if (canTranslateHorizontal == true && translated == false && zoomed == false) {
					double value = count * 30 / diagramPanel.getZoomX();
					offsetX += value;
				}
				ScrolledViewer.this.refresh();
			}
		});

		diagramPanel.addMouseDownListener(new IMouseDownListener() {
			
			public void mouseDown(double x, double y, MouseButton btn) {
				// Hit test in panel coordinates; a press on a node whose data is a YChartElement
				// does not start a drag.
				DElement e = DiagramUtil.getSelectedDiagramElement(diagramPanel.getDiagram(), diagramPanel.translateX(x), diagramPanel.translateY(y),
						diagramPanel.getZoomX(), diagramPanel.getZoomY());
				if (e instanceof Node) {
					IDiagramData data = e.getData();
					if (data instanceof YChartElement) {
						return;
					}
				}
				down = true;
				lastX = x / diagramPanel.getZoomX();
				lastY = y / diagramPanel.getZoomY();

			}
		});

		diagramPanel.addMouseUpListener(new IMouseUpListener() {
			public void mouseUp(double x, double y, MouseButton btn) {
				down = false;
				ScrolledViewer.this.refresh();

			}
		});

		diagramPanel.addMouseMoveListener(new IMouseMoveListener() {
			
			public void mouseMove(double x, double y) {
				offsetX = diagramPanel.getTranslateX() + marginX;
				offsetY = diagramPanel.getTranslateY() + marginY;
				if (down == true) {

					if (canTranslateHorizontal == true) {
						x /= diagramPanel.getZoomX();
						// Moving 20 pixels right at zoom 2 is 10 diagram units, so offsetX drops
						// by 10, and lastX then moves to the new position.
						offsetX -= (x - lastX);
						lastX = x;
					}

					if (canTranslateVertical == true) {
						y /= diagramPanel.getZoomY();
						offsetY -= (y - lastY);
						lastY = y;
					}
					if(canTranslateHorizontal == true || canTranslateVertical == true) {
						ScrolledViewer.this.refresh();
					}
				}
			}
		});
		super.create();
	}

	@Override
	public void setDiagram(final Diagram diagram) {
		super.setDiagram(diagram);

		// The frame is the diagram bounds grown by the margin on every side: x 0 and width 100
		// with margin 10 give x -10 and width 120.
		Frame frame = new Frame();
		frame.copy(diagram.getSize(false));
		frame.x -= marginX;
		frame.y -= marginY;
		frame.width += 2 * marginX;
		frame.height += 2 * marginY;

		// The zoom is reset to 1 before measuring, so the client width and height below are
		// already in diagram units.
		getDiagramPanel().setZoom(1.0);

		double width = diagramPanel.getClientWidth();
		if (diagramPanel.translateToCenterX() == false) {
			// Without centering, the range shrinks by one viewport and offsetX lands on the
			// diagram's own left edge: frame.x -10 plus margin 10 gives 0, which refresh sends to
			// the panel as translation -10.
			frame.width -= width;
			offsetX = frame.x + marginX;
		} else {
			offsetX = frame.x + (width / 2) + marginX;
		}

		double height = diagramPanel.getClientHeight();
		if (diagramPanel.translateToCenterY() == false) {
			frame.height -= height;
			offsetY = frame.y + marginY;
		} else {
			offsetY = frame.y + (height / 2) + marginY;
		}
		diagramPanel.setScrollableFrame(frame);
	}

	@Override
	public void refresh() {
		// The translation is set before the null check, so it changes even when no diagram is
		// loaded.
		diagramPanel.setTranslateX(offsetX - marginX);
		diagramPanel.setTranslateY(offsetY - marginY);
		
		if (diagramPanel.getDiagram() == null) {
			return;
		}
		Frame frame = new Frame();
		frame.copy(diagramPanel.getDiagram().getSize(false));
		frame.x -= marginX;
		frame.y -= marginY;
		frame.width += 2 * marginX;
		frame.height += 2 * marginY;
		
		if (diagramPanel.translateToCenterX() == false) {
			double width = diagramPanel.getClientWidth();
			// The client size is divided by zoom to get diagram units: 800 pixels at zoom 2 remove
			// 400 from the width.
			frame.width -= (width / diagramPanel.getZoomX());
		} 
		
		if (diagramPanel.translateToCenterY() == false) {	
			double height = diagramPanel.getClientHeight();
			frame.height -= (height / diagramPanel.getZoomY());
		}
		
		diagramPanel.setScrollableFrame(frame);
		diagramPanel.adaptScrollBars(true);
		diagramPanel.paintDiagram();
	}
}
