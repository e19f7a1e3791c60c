/*
 * Builds the SWT widgets for a diagram panel and turns their events into the DiagramPanel
 * callbacks. createContents lays out a grid on the parent: an optional toolbar row, a
 * double-buffered canvas, and optional sliders. It then wires mouse, wheel, key, resize, paint and
 * context-menu events to the base class. It ends by binding the lazily created renderer to the
 * canvas, which later paints through it. The mouseDown flag is shared between the mouse listener
 * and the menu listener, so a left press still pending when the context menu opens gets released.
 * Methods that read canvas or the sliders need createContents to have run first.
 */
package fr.zalvonex.ibee.swt.core.panel;

import fr.zalvonex.ibee.swt.core.cursor.SwtCursor;
import fr.zalvonex.ibee.swt.core.renderer.SWTDiagramRenderer;
import fr.zalvonex.ibee.swt.core.renderer.SWTMenuRenderer;
import fr.zalvonex.ibee.swt.core.util.SwtUtil;
import fr.zalvonex.ibee.ui.diagram.CURSOR;
import fr.zalvonex.ibee.ui.diagram.DiagramPanel;
import fr.zalvonex.ibee.ui.diagram.KeyCodes;
import fr.zalvonex.ibee.ui.diagram.MouseButton;
import fr.zalvonex.ibee.ui.diagram.renderer.IDiagramRenderer;
import fr.zalvonex.ibee.ui.menu.IMenu;
import fr.zalvonex.ibee.ui.menu.IMenuItem;
import fr.zalvonex.ibee.ui.menu.IMenuProvider;
import fr.zalvonex.ibee.ui.menu.IMenuRenderer;
import fr.zalvonex.ibee.ui.menu.MenuFactory;
import fr.zalvonex.ibee.ui.toolbar.Direction;
import fr.zalvonex.ibee.ui.toolbar.ToolbarPanel;
import fr.zalvonex.ibee.util.math.Frame;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Slider;

/**
 * SWT implementation of the diagram panel.
 */
public class SWTDiagramPanel extends DiagramPanel {

	private Canvas canvas;

	private SWTDiagramRenderer renderer;

	private Menu contextMenu;

	private Slider hBar;
	private Slider vBar;

	private Composite parent;
	private Composite main,toolbarComposite;

	/**
	 * True only between a left press and its release, or until the context menu opens; other
	 * buttons never set it.
	 */
	private boolean mouseDown = false;

	/**
	 * Instantiates a new SWT diagram panel.
	 *
	 * @param parent the parent component
	 */
	public SWTDiagramPanel(Composite parent) {
		super();
		// The parent is only stored here; no widget exists until createContents runs.
		this.parent = parent;
	}

	/**
	 * Gets the main composite.
	 *
	 * @return the main composite
	 */
	public Composite getMainComposite() {
		return main;
	}

	protected void createContents() {

		main = new Composite(parent, SWT.NONE);

		// A second column holds the vertical slider beside the canvas; with both sliders the rows
		// are toolbar (spanning), canvas plus vBar, then hBar under the canvas.
		int nrColumns = 1;
		if(getVerticalScrollbarEnabled())
			nrColumns = 2;

		GridLayout layout = SwtUtil.createLayout(nrColumns, 0);
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;

		main.setLayout(layout);
		main.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Create the toolbar composite
		if(getToolbarEnabled()) {
			toolbarComposite = new Composite(main, SWT.NONE);
			toolbarComposite.setLayout(new GridLayout(2,false));
			GridData data = new GridData(GridData.FILL_HORIZONTAL);
			// Spanning every column keeps the toolbar row across the full width, above both the
			// canvas and the vertical slider.
			data.horizontalSpan = nrColumns;
			toolbarComposite.setLayoutData(data);
		}

		// Create the canvas
		canvas = new Canvas(main, SWT.DOUBLE_BUFFERED);
		GridData data = new GridData(GridData.FILL_BOTH);
		canvas.setLayoutData(data);

		// Create the vertical scroll bar
		if(getVerticalScrollbarEnabled()) {
			// Creation order fixes grid placement: vBar takes the cell right of the canvas, and
			// hBar, created next, starts the following row under the canvas.
			createVerticalScrollBar(main);
		}

		// Create the horizontal scroll bar
		if(getHorizontalScrollbarEnabled()) {
			createHorizontalScrollBar(main);
		}

		// Create the paint listener
		canvas.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				((SWTDiagramRenderer) getDiagramRenderer()).repaint(e.gc);
			}

		});

		// Create mouse listeners
		canvas.addMouseListener(new MouseListener() {

			@Override
			public void mouseUp(MouseEvent e) {

				// SWT repeats press and release with count 2 during a double-click; these are
				// dropped so only mouseDoubleClick reports that gesture.
				boolean doubleClick = (e.count > 1);
				if(doubleClick)
					return;

				mouseDown = false;

				SWTDiagramPanel.this.mouseUp(e.x, e.y, getMouseButton(e));
				// A release at the pixel of the press is also a click.
				if(getCursorPos(false).getX() == e.x && getCursorPos(false).getY() == e.y)
					SWTDiagramPanel.this.mouseClick(e.x, e.y, getMouseButton(e));

				// Force the focus to the canvas after process of event
				canvas.forceFocus();

			}

			@Override
			public void mouseDown(MouseEvent e) {

				boolean doubleClick = (e.count > 1);
				if(doubleClick)
					return;

				// Only a left press is remembered, so the menu listener can release it if the
				// popup opens mid-drag.
				if(getMouseButton(e).equals(MouseButton.LEFT))
					mouseDown = true;

				SWTDiagramPanel.this.mouseDown(e.x, e.y, getMouseButton(e));
			}

			@Override
			public void mouseDoubleClick(MouseEvent e) {
				SWTDiagramPanel.this.doubleClick(e.x, e.y, getMouseButton(e));
			}

		});

		canvas.addMouseMoveListener(new MouseMoveListener() {

			@Override
			public void mouseMove(MouseEvent e) {
				SWTDiagramPanel.this.mouseMove(e.x, e.y);
			}
		});

		canvas.addMouseTrackListener(new MouseTrackAdapter() {

			@Override
			public void mouseEnter(MouseEvent e) {
				mouseTraverseIn();
			}

			@Override
			public void mouseExit(MouseEvent e) {
				mouseTraverseOut();
			}
		});

		// Create mouse wheel listener
		canvas.addMouseWheelListener(new MouseWheelListener() {

			@Override
			public void mouseScrolled(MouseEvent e) {
				// The sign of SWT's wheel count is inverted before it reaches mouseScroll, so a
				// count of 3 arrives as -3.
				SWTDiagramPanel.this.mouseScroll(-e.count);
			}
		});

		// Create keyboard listener
		canvas.addKeyListener(new KeyListener() {

			@Override
			public void keyReleased(KeyEvent e) {

				// Unlike keyPressed, an unmatched key keeps its raw SWT code here, and any other
				// key held with Ctrl is reported as CTRL.
				int keycode = e.keyCode;

				if(e.keyCode == SWT.DEL)
					keycode = KeyCodes.DEL;
				else if(((e.stateMask & SWT.CTRL) == SWT.CTRL) && (e.keyCode == 'z'))	// Ctrl + Z
					keycode = KeyCodes.UNDO;
				else if(((e.stateMask & SWT.CTRL) == SWT.CTRL) && (e.keyCode == 'y'))	// Ctrl + Y
					keycode = KeyCodes.REDO;
				else if((e.stateMask & SWT.CTRL) == SWT.CTRL)
					keycode = KeyCodes.CTRL;

				keyRelease(keycode);
			}

			@Override
			public void keyPressed(KeyEvent e) {

				// Ctrl combinations are tested before plain keys; a key matching nothing, such as
				// Ctrl+Q, is sent as -1.
				int keycode = e.keyCode;

				if(e.keyCode == SWT.DEL)
					keycode = KeyCodes.DEL;
				else if(((e.stateMask & SWT.CTRL) == SWT.CTRL) && (e.keyCode == 'c'))			// Ctrl + C
					keycode = KeyCodes.COPY;
				else if(((e.stateMask & SWT.CTRL) == SWT.CTRL) && (e.keyCode == 'v'))			// Ctrl + V
					keycode = KeyCodes.PASTE;
				else if(((e.stateMask & SWT.CTRL) == SWT.CTRL) && (e.keyCode == 'x'))			// Ctrl + X
					keycode = KeyCodes.CUT;
				else if(((e.stateMask & SWT.CTRL) == SWT.CTRL) && (e.keyCode == 'a'))			// Ctrl + A
					keycode = KeyCodes.MARK_ALL;
				else if(((e.stateMask & SWT.CTRL) == SWT.CTRL) && (e.keyCode == 'z'))			// Ctrl + Z
					keycode = KeyCodes.UNDO;
				else if(((e.stateMask & SWT.CTRL) == SWT.CTRL) && (e.keyCode == 'y'))			// Ctrl + Y
					keycode = KeyCodes.REDO;
				else if(((e.stateMask & SWT.CTRL) == SWT.CTRL) && (e.keyCode == 's'))			// Ctrl + S
					keycode = KeyCodes.SAVE;
				else if(e.keyCode == SWT.CONTROL)
					keycode = KeyCodes.CTRL;
				else if(e.keyCode == SWT.SHIFT)
					keycode = KeyCodes.SHIFT;
				else if(e.keyCode == ' ')
					keycode = KeyCodes.SPACE;
				else if(e.keyCode == SWT.ARROW_UP)
					keycode = KeyCodes.UP;
				else if(e.keyCode == SWT.ARROW_DOWN)
					keycode = KeyCodes.DOWN;
				else if(e.keyCode == SWT.ARROW_LEFT)
					keycode = KeyCodes.LEFT;
				else if(e.keyCode == SWT.ARROW_RIGHT)
					keycode = KeyCodes.RIGHT;
				else if(e.keyCode == SWT.ESC)
					keycode = KeyCodes.ESC;
				else
					keycode = -1;

				keyPress(keycode);
			}

		});

		canvas.addControlListener(new ControlListener() {

			@Override
			public void controlResized(ControlEvent e) {
				// The size passed on is the canvas client area, read after the resize, not data
				// from the event.
				SWTDiagramPanel.this.resized(getClientWidth(), getClientHeight());
			}

			@Override
			public void controlMoved(ControlEvent e) {
				// Not implemented
			}
		});

		// The popup menu is attached to the canvas so SWT opens it on its own trigger; its entries
		// are rebuilt each time it is shown.
		contextMenu = new Menu(getCanvas().getShell(), SWT.POP_UP);
		getCanvas().setMenu(contextMenu);

		contextMenu.addMenuListener(new MenuListener() {

			@Override
			public void menuShown(MenuEvent e) {

				// Release a pending left mouse press before showing the menu
				if(mouseDown) {
					mouseDown = false;
					// A synthetic release at the origin ends the pending press in the base class
					// before the menu takes over input; the flag is cleared first so this happens
					// once.
					SWTDiagramPanel.this.mouseUp(0, 0, MouseButton.RIGHT);
				}

				// With no providers the popup is left as it is; otherwise each provider's items
				// are appended in list order and null lists are skipped.
				if(menuProviders != null) {

					IMenu menu = MenuFactory.createMenu();

					for(IMenuProvider provider : menuProviders) {

						List<IMenuItem> items = provider.create();
						if(items != null)
							menu.addItems(items);

					}

					getMenuRenderer().setAutoClear(true);
					getMenuRenderer().renderMenu(menu, 0, 0);

				}

			}

			@Override
			public void menuHidden(MenuEvent e) {
				// Not implemented
			}

		});

		((SWTDiagramRenderer)getDiagramRenderer()).init(canvas);
	}

	@Override
	public double getClientWidth() {
		return canvas.getClientArea().width;
	}

	@Override
	public double getClientHeight() {
		return canvas.getClientArea().height;
	}

	@Override
	public void showCursor(CURSOR cursor) {

		// The current cursor is disposed before a replacement is set, releasing the cursor it
		// held.
		if(canvas.getCursor() != null)
			canvas.getCursor().dispose();

		org.eclipse.swt.graphics.Cursor swtCursor = null;

		// Any value not matched below, including null, falls back to the arrow cursor.
		if(cursor == CURSOR.HAND)
			swtCursor = new org.eclipse.swt.graphics.Cursor(canvas.getDisplay(), SWT.CURSOR_HAND);
		else if(cursor == CURSOR.CROSS)
			swtCursor = new org.eclipse.swt.graphics.Cursor(canvas.getDisplay(), SWT.CURSOR_CROSS);
		else if(cursor == CURSOR.ERROR)
			swtCursor = new org.eclipse.swt.graphics.Cursor(canvas.getDisplay(), SWT.CURSOR_NO);
		else if(cursor == CURSOR.RESIZE_V)
			swtCursor = SwtCursor.getCursorResizeUpDown();
		else if(cursor == CURSOR.RESIZE_H)
			swtCursor = SwtCursor.getCursorResizeLeftRight();
		else if(cursor == CURSOR.RESIZE_D_L)
			swtCursor = SwtCursor.getCursorResizeDiagonal();
		else if(cursor == CURSOR.RESIZE_D_R)
			swtCursor = SwtCursor.getCursorResizeDiagonal2();
		else
			swtCursor = new org.eclipse.swt.graphics.Cursor(canvas.getDisplay(), SWT.CURSOR_ARROW);

		canvas.setCursor(swtCursor);
	}

	public IDiagramRenderer getDiagramRenderer() {
		// Created once and reused; createContents and the paint listener cast the result to
		// SWTDiagramRenderer, so an override must return that type.
		if(renderer == null)
			renderer = new SWTDiagramRenderer();
		return renderer;
	}

	/**
	 * Gets the canvas.
	 *
	 * @return the canvas
	 */
	public Canvas getCanvas() {
		return canvas;
	}

	/**
	 * Gets the mouse button.
	 *
	 * @param event the event
	 * @return the mouse button
	 */
	private MouseButton getMouseButton(MouseEvent event) {

		// SWT numbers the buttons 1, 2 and 3 for left, middle and right; any other value maps to
		// NONE.
		if(event.button == 1)
			return MouseButton.LEFT;
		else if(event.button == 2)
			return MouseButton.MIDDLE;
		else if(event.button == 3)
			return MouseButton.RIGHT;

		return MouseButton.NONE;
	}

	public IMenuRenderer getMenuRenderer() {
		// A new renderer wrapping the same popup is returned on every call; contextMenu is null
		// until createContents has run.
		return new SWTMenuRenderer(contextMenu);
	}

	@Override
	public void setVerticalScroll(double scrollCurrent, double scrollMax) {
		// Needs the vertical slider, which exists only when that scrollbar is enabled. Redraw is
		// suspended while three values change, and the finally block turns it back on even if a
		// setter throws.
		try {
			vBar.setRedraw(false);
			int clientHeight = getCanvas().getClientArea().height;
			// Maximum is scrollMax plus the visible height and the thumb is that height, so the
			// selection runs from 0 to scrollMax; e.g. scrollMax 500 and height 300 give maximum
			// 800, thumb 300, selection 0 to 500.
			vBar.setMaximum((int)(scrollMax + clientHeight));
			vBar.setThumb(clientHeight);
			vBar.setSelection((int)scrollCurrent);
		} finally {
			vBar.setRedraw(true);
			vBar.update();
		}
	}

	@Override
	public void setHorizontalScroll(double scrollCurrent, double scrollMax) {
		// Same scheme as the vertical slider, using the canvas width; needs the horizontal slider
		// to exist.
		int clientWidth = getCanvas().getClientArea().width;
		try {
			hBar.setRedraw(false);
			hBar.setMaximum((int)(scrollMax + clientWidth));
			hBar.setThumb(clientWidth);
			hBar.setSelection((int)scrollCurrent);
		} finally {
			hBar.setRedraw(true);
			hBar.update();
		}
	}

	private void createVerticalScrollBar(Composite parent) {

		vBar = new Slider(parent, SWT.VERTICAL);
		GridData data = new GridData(GridData.FILL_VERTICAL);
		vBar.setLayoutData(data);

		// Placeholder range until setVerticalScroll runs: maximum 105 minus thumb 5 leaves
		// selections 0 to 100.
		final int THUMB_SIZE = 5;

		vBar.setMaximum(100+THUMB_SIZE);
		vBar.setPageIncrement(5);
		vBar.setIncrement(5);
		vBar.setThumb(THUMB_SIZE);

		vBar.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				// Slider moves are ignored while no diagram is set.
				if(diagram != null) {
					Frame frame = getDiagramFrame();
					// The selection in pixels is divided by the zoom and offset by the frame
					// origin; e.g. selection 200, zoom 2 and frame.y of -50 give a translation of
					// 50.
					setTranslateY((vBar.getSelection() / getZoomY())  + frame.y);
					refreshPage();
				}
			}

		});
	}

	private void createHorizontalScrollBar(Composite parent) {

		hBar = new Slider(parent, SWT.HORIZONTAL);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		hBar.setLayoutData(data);

		final int THUMB_SIZE = 5;

		// Same placeholder range as the vertical slider: selections 0 to 100 until
		// setHorizontalScroll runs.
		hBar.setMaximum(100+THUMB_SIZE);
		hBar.setPageIncrement(5);
		hBar.setIncrement(5);
		hBar.setThumb(THUMB_SIZE);

		hBar.addListener(SWT.Selection, new Listener() {

			@Override
			public void handleEvent(Event event) {
				if(diagram != null) {
					Frame frame = getDiagramFrame();
					// Same conversion as the vertical slider, using the x zoom and the frame's x
					// origin.
					setTranslateX((hBar.getSelection() / getZoomX())  + frame.x);
					refreshPage();
				}

			}

		});

	}

	@Override
	public ToolbarPanel createToolbarPanel1() {

		// Needs toolbarComposite, which exists only when the toolbar is enabled and createContents
		// has run; this panel takes the left cell of its two-column grid.
		Composite toolbar1Composite = new Composite(toolbarComposite, SWT.NONE);
		toolbar1Composite.setLayout(new GridLayout());
		toolbar1Composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		return new SwtToolbarPanel(toolbar1Composite, Direction.HORIZONTAL);
	}

	@Override
	public ToolbarPanel createToolbarPanel2() {

		Composite toolbar2Composite = new Composite(toolbarComposite, SWT.NONE);
		toolbar2Composite.setLayout(new GridLayout());
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// Right alignment replaces the fill alignment from FILL_HORIZONTAL, so this panel sits at
		// the right edge of its cell.
		data.horizontalAlignment = SWT.RIGHT;

		toolbar2Composite.setLayoutData(data);

		return new SwtToolbarPanel(toolbar2Composite, Direction.HORIZONTAL);
	}

	@Override
	public Object getUIComponent() {
		// The canvas is returned, not the main composite that also holds the toolbar and sliders.
		return canvas;
	}

	@Override
	public fr.zalvonex.ibee.core.diagram.Point getDisplayDPI() {
		// Before createContents there is no display to ask, so 100 by 100 is returned.
		if(canvas == null)
			return new fr.zalvonex.ibee.core.diagram.Point(100, 100);
		else
			return new fr.zalvonex.ibee.core.diagram.Point(canvas.getDisplay().getDPI().x, canvas.getDisplay().getDPI().y);
	}

}
