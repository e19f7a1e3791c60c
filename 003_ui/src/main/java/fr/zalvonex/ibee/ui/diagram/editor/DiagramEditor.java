package fr.zalvonex.ibee.ui.diagram.editor;

import fr.zalvonex.ibee.core.app.EventListener;
import fr.zalvonex.ibee.core.command.CommandStack;
import fr.zalvonex.ibee.core.command.ICommand;
import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.DElement;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Edge;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.Point;
import fr.zalvonex.ibee.core.diagram.Rect;
import fr.zalvonex.ibee.core.diagram.util.IDiagramCreator;
import fr.zalvonex.ibee.core.diagram.util.ISelectionSupport;
import fr.zalvonex.ibee.core.util.Selection;
import fr.zalvonex.ibee.ui.component.IComponent;
import fr.zalvonex.ibee.ui.diagram.CURSOR;
import fr.zalvonex.ibee.ui.diagram.DiagramPanel;
import fr.zalvonex.ibee.ui.diagram.DiagramUtil;
import fr.zalvonex.ibee.ui.diagram.KeyCodes;
import fr.zalvonex.ibee.ui.diagram.MouseButton;
import fr.zalvonex.ibee.ui.diagram.toolbar.TBElementItem;
import fr.zalvonex.ibee.ui.diagram.toolbar.TBLineItem;
import fr.zalvonex.ibee.ui.event.ModificationEvent;
import fr.zalvonex.ibee.ui.event.MouseClickEvent;
import fr.zalvonex.ibee.ui.event.MouseDblClickEvent;
import fr.zalvonex.ibee.ui.listener.IKeyPressedListener;
import fr.zalvonex.ibee.ui.listener.IKeyReleaseListener;
import fr.zalvonex.ibee.ui.listener.IModificationListener;
import fr.zalvonex.ibee.ui.listener.IMouseClickedListener;
import fr.zalvonex.ibee.ui.listener.IMouseDblClickListener;
import fr.zalvonex.ibee.ui.listener.IMouseDownListener;
import fr.zalvonex.ibee.ui.listener.IMouseMoveListener;
import fr.zalvonex.ibee.ui.listener.IMouseScrollListener;
import fr.zalvonex.ibee.ui.listener.IMouseTraverseListener;
import fr.zalvonex.ibee.ui.listener.IMouseUpListener;
import fr.zalvonex.ibee.ui.listener.IResizedListener;
import fr.zalvonex.ibee.ui.menu.ICommandMenuItem;
import fr.zalvonex.ibee.ui.menu.IMenu;
import fr.zalvonex.ibee.ui.menu.IMenuItem;
import fr.zalvonex.ibee.ui.menu.IMenuProvider;
import fr.zalvonex.ibee.ui.menu.Menu;
import fr.zalvonex.ibee.ui.menu.MenuFactory;
import fr.zalvonex.ibee.ui.toolbar.IToolbar;
import fr.zalvonex.ibee.ui.toolbar.IToolbarItem;
import fr.zalvonex.ibee.ui.toolbar.IToolbarProvider;
import fr.zalvonex.ibee.ui.toolbar.ToolBar;
import fr.zalvonex.ibee.ui.toolbar.ToolbarItem;
import fr.zalvonex.ibee.util.math.Frame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base editor for a diagram shown in a DiagramPanel. It keeps the semantic selection in sync with
 * the diagram elements and drives selection, moving, panning and element creation from mouse and
 * key events, according to MODE.
 */
public abstract class DiagramEditor implements IComponent {

	protected CURSOR cursorMouseOverEdgeSource = CURSOR.CROSS;
	protected CURSOR cursorMouseOverInvalidEdgeSource = CURSOR.ERROR;

	protected CURSOR cursorMouseOverEdgeTarget = CURSOR.CROSS;
	protected CURSOR cursorMouseOverInvalidEdgeTarget = CURSOR.ERROR;

	protected CURSOR cursorMouseOverCreateNode = CURSOR.CROSS;
	protected CURSOR cursorDefault = CURSOR.ARROW;

	protected CommandStack commandStack;

	private boolean mouseIn = true;
	protected boolean centerRequired = false;
	protected boolean viewNewDiagram = false;
	protected EditorMode editorMode;

	protected IDiagramEditorConfig diagramEditorConfig;
	protected Frame pageFrame = new Frame(0, 0, 5000, 5000);

	/**
	 * Per moved node, the [dx, dy] offset in diagram units of the last move overlay.
	 */
	private Map<Object, List<Double>> position_map = new HashMap<Object, List<Double>>();
	protected MODE state = MODE.SELECTION;
	protected Node transitionSrc, transitionTarget;
	protected IToolbarItem activeTbItem = null;

	/* Selected Items */
	protected Selection<Object> selectedElementsIdsOld = new Selection<Object>();
	protected Selection<Object> selection = new Selection<Object>();
	protected List<DElement> selectedDiagElements = new ArrayList<DElement>();
	protected Object profile = new Object();

	/* Overlays */
	protected Group overlay_move;
	protected Group overlay_mark_multiple;
	protected Group overlay_creation;
	protected Group overlay_hovering;

	protected Object model;
	protected Object editElement;

	private Color selectionColor = Color.EMORANGE;

	private boolean enableToolbar1 = true;
	private boolean enableToolbar2 = true;

	protected boolean hover = false;
	private boolean displayToolbarItemNames = true;
	protected boolean readOnly = false;

	/* Drag and Drop */
	protected double downDiagramTranslateX;
	/**
	 * Panel translation at mouse down, the reference for page panning.
	 */
	protected double downDiagramTranslateY;
	protected double downX;
	protected double downY;
	protected double downMouseX;
	protected double downMouseY;

	/* mouse moved */
	protected double currentX;
	protected double currentY;
	/* current key pressed */
	protected int currentKey = -1;

	/**
	 * Called from the UNDO and REDO keys and from toolbar 2, always followed by rebuildDiagram.
	 */
	protected abstract void redo();

	protected abstract void undo();

	protected DiagramPanel diagramPanel;

	private List<SelectionListener> selectionListeners;
	private List<EventListener<MouseDblClickEvent<DElement>>> mouseDblClickListeners;
	private List<EventListener<MouseClickEvent<DElement>>> mouseClickListeners;
	private List<IModificationListener<Void>> modificationListeners;
	private List<ModeListener> modeListeners = new ArrayList<ModeListener>();
	private boolean activateDiagramDragging = true;

	/**
	 * Constructor of DiagramEditor
	 * 
	 * @param diagramPanel        The panel displaying the diagram
	 * @param diagramEditorConfig The editor configuration, a default one is used if
	 *                            null
	 */
	public DiagramEditor(DiagramPanel diagramPanel, IDiagramEditorConfig diagramEditorConfig) {
		this.diagramPanel = diagramPanel;
		this.diagramEditorConfig = diagramEditorConfig;

		// A null config is replaced by the default configuration.
		if (this.diagramEditorConfig == null) {
			this.diagramEditorConfig = new DefaultDiagramConfig();
		}

		this.readOnly = false;

		// enable the context menu and the toolbars on the diagram panel
		getDiagramPanel().setContextMenuEnabled(true);
		getDiagramPanel().setToolbarEnabled(true);

		// enable scroll bars
		getDiagramPanel().setHorizontalScrollbarEnabled(true);
		getDiagramPanel().setVerticalScrollbarEnabled(true);

	}

	public void setActivateDiagramDragging(boolean activateDiagramDragging) {
		this.activateDiagramDragging = activateDiagramDragging;
	}

	/**
	 * Sets the selection color
	 * 
	 * @param color The color
	 */
	public void setSelectionColor(Color color) {
		this.selectionColor = color;

	}

	/**
	 * Sets the editor configuration
	 * 
	 * @param config The configuration
	 */
	public void setEditorConfig(IDiagramEditorConfig config) {
		this.diagramEditorConfig = config;
	}

	/**
	 * Creates the editor
	 */
	public void create() {
		editorMode = new DefaultEditorMode(this);

		// create editor overlays (for mouse moves, selection marks, creation
		// markers, ...)
		Group overlay = new Group();
		overlay_move = new Group();
		overlay_mark_multiple = new Group();
		overlay_hovering = new Group();
		overlay_creation = new Group();

		overlay.addGroup(overlay_move);
		overlay.addGroup(overlay_mark_multiple);
		overlay.addGroup(overlay_creation);
		overlay.addGroup(overlay_hovering);

		getDiagramPanel().addOverlay(overlay);

		getDiagramPanel().getDiagramRenderer().setSelectedElements(selection.getElements());

		// provide the context menu of the editor to the diagram panel
		getDiagramPanel().addMenuProvider(new IMenuProvider() {

			@Override
			public List<IMenuItem> create() {
				return getContextMenu();

			}

		});

		// Toolbars are only registered here, so setReadOnly and enableToolbar1/2 must be called
		// before create() to have an effect on them.
		if (!readOnly) {

			if (enableToolbar1) {
				getDiagramPanel().addToolbarProvider1(new IToolbarProvider() {

					@Override
					public IToolbar create() {
						return getToolBar1();
					}

				});

			}

			// Create toolbar2 with Undo/Redo items
			if (enableToolbar2) {
				getDiagramPanel().addToolbarProvider2(new IToolbarProvider() {

					@Override
					public IToolbar create() {
						return getToolBar2();
					}

				});

			}

		}

		getDiagramPanel().addMouseClickListener(new IMouseClickedListener() {

			@Override
			public void mouseClicked(double x, double y, MouseButton btn) {

				// The EditorMode gets first chance at each event. The editor's own handling runs
				// only when the mode reports the event as unhandled.
				boolean handled = editorMode.mouseClick(x, y, btn);
				if (!handled) {
					handleMouseClick(x, y, btn);
				}
			}
		});

		getDiagramPanel().addMouseDownListener(new IMouseDownListener() {

			@Override
			public void mouseDown(double x, double y, MouseButton btn) {

				boolean handled = editorMode.mouseDown(x, y, btn);
				if (!handled) {
					handleMouseDown(x, y, btn);
				}
			}
		});

		getDiagramPanel().addMouseMoveListener(new IMouseMoveListener() {

			@Override
			public void mouseMove(double x, double y) {

				currentX = x;
				currentY = y;

				boolean handled = editorMode.mouseMove(x, y);
				if (!handled) {
					handleMouseMove(x, y);
				}
			}
		});

		getDiagramPanel().addMouseUpListener(new IMouseUpListener() {

			@Override
			public void mouseUp(double x, double y, MouseButton btn) {

				boolean handled = editorMode.mouseUp(x, y, btn);
				if (!handled) {
					handleMouseUp(x, y, btn);
				}
			}
		});

		getDiagramPanel().addMouseScrollListener(new IMouseScrollListener() {

			@Override
			public void mouseScroll(int count) {

				handleMouseScrolled(count);
			}
		});

		getDiagramPanel().addKeyPressedListener(new IKeyPressedListener() {

			@Override
			public void keyPressed(int keycode) {

				handleKeyPressed(keycode);
			}
		});

		getDiagramPanel().addKeyReleaseListener(new IKeyReleaseListener() {

			@Override
			public void keyReleased(int keycode) {

				handleKeyReleased(keycode);
			}
		});

		getDiagramPanel().addResizedListener(new IResizedListener() {

			@Override
			public void resized(double width, double height) {

				handleResized(width, height);
			}
		});

		getDiagramPanel().addDoubleClickListener(new IMouseDblClickListener() {

			@Override
			public void doubleClicked(double x, double y, MouseButton btn) {
				handleMouseDblClick(x, y, btn);
			}

		});

		getDiagramPanel().addMouseTraverseListener(new IMouseTraverseListener() {

			@Override
			public void movedOut() {
				handleMouseOut();
			}

			@Override
			public void movedIn() {
			}

		});
		// The panel is created after all listeners are registered.
		getDiagramPanel().create();

	}

	/**
	 * Sets the editor/diagram in read only mode
	 * 
	 * @param readOnly
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * Sets the model for the editor
	 * 
	 * @param model The model
	 */
	public void setResource(Object model) {
		this.model = model;
	}

	/**
	 * Sets the mode of the editor
	 * 
	 * @param state The mode
	 */
	protected void setMode(MODE state) {
		this.state = state;

		for (ModeListener ml : modeListeners) {
			// Mode listeners receive null here; only setActiveItem passes the active tool item.
			ml.modeSwitched(null);
		}
	}

	/**
	 * Handles mouse click events
	 * 
	 * @param x   The mouse position
	 * @param y
	 * @param btn The mouse button
	 */
	protected void handleMouseClick(double x, double y, MouseButton btn) {
		if (diagramPanel.getDiagram() == null) {
			return;
		}

		x = translateX(x);
		y = translateY(y);

		DElement selectedDiagElement = DiagramUtil.getSelectedDiagramElement(getDiagramPanel().getDiagram(), x, y);
		if (selectedDiagElement == null)
			return;

		// Listeners are called in registration order and the loop stops at the first one that
		// marks the event handled. Nothing is sent when no element is hit.
		if (mouseClickListeners != null && mouseClickListeners.size() > 0) {
			MouseClickEvent<DElement> event = new MouseClickEvent<DElement>(selectedDiagElement);
			for (EventListener<MouseClickEvent<DElement>> l : mouseClickListeners) {
				l.handleEvent(event);
				if (event.isHandled())
					break;
			}
		}

	}

	/**
	 * Handles mouse double click events
	 * 
	 * @param x   The mouse position
	 * @param y
	 * @param btn The mouse button
	 */
	protected void handleMouseDblClick(double x, double y, MouseButton btn) {
		if (diagramPanel.getDiagram() == null) {
			return;
		}

		x = translateX(x);
		y = translateY(y);

		DElement selectedDiagElement = DiagramUtil.getSelectedDiagramElement(getDiagramPanel().getDiagram(), x, y);
		if (selectedDiagElement == null)
			return;

		if (mouseDblClickListeners != null && mouseDblClickListeners.size() > 0) {
			MouseDblClickEvent<DElement> event = new MouseDblClickEvent<DElement>(selectedDiagElement);
			for (EventListener<MouseDblClickEvent<DElement>> l : mouseDblClickListeners) {
				l.handleEvent(event);
				// A listener that handles the double click suppresses the editor dialog.
				if (event.isHandled())
					return;
			}
		}

		Object selectedElement = selectedDiagElement.getElement();

		if (selectedElement != null && diagramEditorConfig.hasEditorDialog(selectedElement)) {
			diagramEditorConfig.openEditorDialog(selectedElement, this);
		}

	}

	/**
	 * Handles mouse down events
	 * 
	 * @param x   The mouse position
	 * @param y
	 * @param btn The mouse button
	 */
	protected void handleMouseDown(double x, double y, MouseButton btn) {
		if (diagramPanel.getDiagram() == null) {
			return;
		}

		// Context menu
		if (btn == MouseButton.RIGHT) {
			x = translateX(x);
			y = translateY(y);

			DElement selectedDiagElement = null;

			selectedDiagElement = DiagramUtil.getSelectedDiagramElement(getDiagramPanel().getDiagram(), x, y);
			if (selectedDiagElement != null && selectedDiagElement.getElement() != null) {
				if (!diagramEditorConfig.canSelect(selectedDiagElement.getElement())) {
					selectedDiagElement = null;
				} else if (selectedDiagElements.contains(selectedDiagElement)) {
					// If selected Diagram Element already selected, do nothing
					return;
				}
			}

			// Select Diagram Element
			Selection<Object> newSelection = new Selection<Object>();
			selectedDiagElements.clear();
			if (selectedDiagElement != null) {
				newSelection.add(selectedDiagElement.getElement());
				selectedDiagElements.add(selectedDiagElement);
			}

			setSelection(newSelection);

			return;
		}

		if (btn != MouseButton.LEFT && btn != MouseButton.MIDDLE)
			return;

		// Raw screen coordinates are kept for page panning and click detection. downX/downY hold
		// diagram coordinates for element moves.
		downMouseX = x;
		downMouseY = y;

		x = translateX(x);
		y = translateY(y);

		DElement selectedDiagNode = null;

		selectedDiagNode = DiagramUtil.getSelectedDiagramElement(getDiagramPanel().getDiagram(), x, y);

		downX = x;
		downY = y;

		if (state == MODE.SELECTION) {
			if (selectedDiagNode != null && selectedDiagNode.getElement() != null) {
				if (diagramEditorConfig.canSelect(selectedDiagNode.getElement())) {

					// A press on an already selected element keeps the whole selection, so it can
					// be dragged together. With Ctrl or a middle click the element is removed
					// instead, but the move is still armed.
					if (selectedDiagElements.contains(selectedDiagNode)) {

						// remove from selection, if ctrl is pressed or middle click
						if ((currentKey == KeyCodes.CTRL || btn == MouseButton.MIDDLE)
								&& selection.contains(selectedDiagNode.getElement())) {

							selection.remove(selectedDiagNode.getElement());
							selectedDiagElements.remove(selectedDiagNode);

							Selection<Object> newSelection = new Selection<Object>(selection.getElements());

							// The Selection was already changed in place above, so setSelection
							// sees an equal set and returns early. The explicit updateSelection is
							// what pushes the removal to the panel and the listeners.
							setSelection(newSelection);
							updateSelection();
						}

						if (!readOnly) {
							setMode(MODE.SELECTION_MOVING_READY);
						}

						repaintDiagram();
					} else {

						// add to the selection if ctrl is pressed or middle click, otherwise replace it
						Selection<Object> newSelection;

						// Ctrl or a middle click adds the element to the selection without arming
						// a move. A plain click replaces the selection and arms a move unless the
						// editor is read only.
						if (currentKey == KeyCodes.CTRL || btn == MouseButton.MIDDLE) {
							newSelection = new Selection<Object>(selection.getElements());
						} else {
							newSelection = new Selection<Object>();
							selectedDiagElements.clear();

							if (!readOnly) {
								setMode(MODE.SELECTION_MOVING_READY);
							}
						}

						selectedDiagElements.add(selectedDiagNode);
						newSelection.add(selectedDiagNode.getElement());

						setSelection(newSelection);
					}
				} else if (currentKey == KeyCodes.CTRL || btn == MouseButton.MIDDLE) {
					setMode(MODE.SELECTION_MARK_MULTIPLE);
				} else {
					if (activateDiagramDragging || currentKey == KeyCodes.SPACE) {
						downDiagramTranslateX = getDiagramPanel().getTranslateX();
						downDiagramTranslateY = getDiagramPanel().getTranslateY();
						setMode(MODE.MOVE_PAGE);
					}
				}
			} else if (currentKey == KeyCodes.CTRL || btn == MouseButton.MIDDLE) {
				setMode(MODE.SELECTION_MARK_MULTIPLE);
			} else {

				if (activateDiagramDragging || currentKey == KeyCodes.SPACE) {
					downDiagramTranslateX = getDiagramPanel().getTranslateX();
					downDiagramTranslateY = getDiagramPanel().getTranslateY();
					setMode(MODE.MOVE_PAGE);
				}

			}

		} else if (state == MODE.CREATE_EDGE1) {

			if (selectedDiagNode instanceof Node) {

				// The cast relies on CREATE_EDGE1 and CREATE_EDGE2 being entered only from
				// setActiveItem with a TBLineItem.
				TBLineItem item = (TBLineItem) activeTbItem;

				if (item.isSource(selectedDiagNode.getElement()))
					handleCreateEdge1((Node) selectedDiagNode);

			}

		} else if (state == MODE.CREATE_NODE) {
			handleCreateNode(x, y);
		}
	}

	/**
	 * Handles mouse move
	 * 
	 * @param x The new position of the mouse
	 * @param y
	 */
	protected void handleMouseMove(double x, double y) {
		if (diagramPanel.getDiagram() == null) {
			return;
		}

		if (!mouseIn) {
			mouseIn = true;
		}

		double mouseX = x;
		double mouseY = y;
		x = translateX(x);
		y = translateY(y);

		/* Hovering */
		boolean hoverPre = hover;
		overlay_hovering.clear();
		hover = false;

		if (state == MODE.SELECTION) {

			DElement selectedDiagNode = DiagramUtil.getSelectedDiagramElement(getDiagramPanel().getDiagram(), x, y);

			if (selectedDiagNode != null) {
				if (diagramEditorConfig.getHoverProvider() != null) {

					Group group = diagramEditorConfig.getHoverProvider().hover(selectedDiagNode, x, y);
					if (group != null) {
						overlay_hovering.addGroup(group);

						hover = true;

						repaintOverlay();

					}
				}
			}
			if (selectedDiagNode != null && selectedDiagNode.getElement() != null) {

				if (diagramEditorConfig.canSelect(selectedDiagNode.getElement())) {
					setCursor(CURSOR.HAND);
				} else {
					setCursor(cursorDefault);
				}
			} else {
				setCursor(cursorDefault);
			}

		}

		// The hover overlay is cleared on every move. When a hover starts it repaints itself, so a
		// repaint here is only needed when a hover just ended.
		if (hoverPre && !hover) {
			repaintOverlay();
		}

		if (state == MODE.SELECTION_MARK_MULTIPLE) {
			setCursor(cursorDefault);

			overlay_mark_multiple.clear();

			Node rectangle = new Node();

			// The rubber band is built in screen coordinates: downX/downY are diagram coordinates
			// and are detranslated back. Width and height are negative when dragging up or left.
			// Viewer positioning draws the rectangle independently of the diagram translation.
			Frame frame = new Frame(mouseX, mouseY, detranslateX(downX) - mouseX, detranslateY(downY) - mouseY);

			rectangle.setX(frame.x);
			rectangle.setY(frame.y);
			rectangle.setWidth(frame.width);
			rectangle.setHeight(frame.height);
			rectangle.setForeColor(selectionColor);
			rectangle.setBackColor(null);
			rectangle.setSymbol(new Rect());
			rectangle.setPositioning(DElement.Positioning.Viewer);

			overlay_mark_multiple.addNode(rectangle);

			repaintOverlay();
		}

		// The first move after arming switches to SELECTION_MOVING. A press and release without
		// moving stays in SELECTION_MOVING_READY and returns to SELECTION on mouse up.
		if (state == MODE.SELECTION_MOVING_READY) {
			setCursor(cursorDefault);
			setMode(MODE.SELECTION_MOVING);
		}

		// The overlay is rebuilt on every move from the original node positions plus the total
		// delta since mouse down, so errors never accumulate across move events.
		if (state == MODE.SELECTION_MOVING) {

			setCursor(cursorDefault);

			overlay_move.clear();

			position_map.clear();
			for (DElement diagElement : selectedDiagElements) {

				if (diagElement instanceof Node) {
					Node node = (Node) diagElement;

					Node overlay_node = new Node();
					overlay_node.setForeColor(selectionColor);
					overlay_node.setSymbol(node.getSymbol());
					overlay_node.setX(node.getX() + (x - downX));
					overlay_node.setY(node.getY() + (y - downY));
					overlay_node.setWidth(node.getWidth());
					overlay_node.setHeight(node.getHeight());

					int grid_width = getDiagramPanel().getGridWidth();
					// Both the start and the end of the node are passed to snapToGrid, once per
					// axis, on the position already shifted by the drag delta.
					overlay_node.setX(DiagramUtil.snapToGrid(overlay_node.getX(),
							overlay_node.getX() + overlay_node.getWidth(), grid_width));
					overlay_node.setY(DiagramUtil.snapToGrid(overlay_node.getY(),
							overlay_node.getY() + overlay_node.getHeight(), grid_width));
					overlay_node.setBackColor(null);

					// With Shift held, the node is aligned to the closest other node. For each
					// axis, getCloserPosition yields a list whose entry 0 is the new coordinate
					// and entry 2 the position of the guide line drawn across the visible frame.
					// Lists of three or fewer entries are ignored.
					if (currentKey == KeyCodes.SHIFT) {
						Frame visible_frame = getDiagramPanel().getVisibleFrame();
						List<Node> all_nodes = DiagramUtil.getAllNodes(getDiagramPanel().getDiagram());
						// The dragged nodes' own starting positions are no alignment candidates.
						all_nodes.removeAll(selectedDiagElements);
						Map<String, List<Double>> map = DiagramUtil.getCloserPosition(all_nodes, overlay_node);

						if (map.containsKey("x")) {
							List<Double> x_values = map.get("x");
							if (x_values.size() > 2) {
								if (x_values.get(0) != null) {
									overlay_node.setX(x_values.get(0));

									double y0 = visible_frame.getY();

									double y1 = visible_frame.getY() + visible_frame.getHeight();

									List<Point> points = new ArrayList<Point>();
									points.add(new Point(x_values.get(2), y0));
									points.add(new Point(x_values.get(2), y1));

									Edge edge = new Edge();
									edge.setBackColor(Color.RED);
									edge.setForeColor(Color.RED);
									edge.setPoints(points);

									overlay_move.addEdge(edge);

								}

							}

						}

						if (map.containsKey("y")) {
							List<Double> y_values = map.get("y");
							if (y_values.size() > 2) {
								if (y_values.get(0) != null) {
									overlay_node.setY(y_values.get(0));

									double x2 = visible_frame.getX();

									double x3 = visible_frame.getX() + visible_frame.getWidth();

									List<Point> points = new ArrayList<Point>();
									points.add(new Point(x2, y_values.get(2)));
									points.add(new Point(x3, y_values.get(2)));

									Edge edge = new Edge();
									edge.setBackColor(Color.RED);
									edge.setForeColor(Color.RED);
									edge.setPoints(points);

									overlay_move.addEdge(edge);

								}

							}

						}

					}

					List<Double> values = new ArrayList<Double>();
					// The offset actually applied to the overlay, after grid snapping and Shift
					// alignment, is stored per node. On mouse up the model is moved by this
					// snapped offset instead of the raw mouse delta.
					double new_x_diff = overlay_node.getX() - node.getX();
					double new_y_diff = overlay_node.getY() - node.getY();

					values.add(new_x_diff);
					values.add(new_y_diff);

					position_map.put(node, values);

					overlay_move.addNode(overlay_node);
				}
			}

			repaintOverlay();
		}

		if (state == MODE.CREATE_EDGE1) {
			handleMouseOverCreateEdge1(x, y);
		}

		if (state == MODE.CREATE_EDGE2) {
			handleMouseOverCreateEdge2(x, y);
		}

		if (state == MODE.CREATE_NODE) {
			handleMouseOverCreateNode(x, y);
		}

		if (state == MODE.MOVE_PAGE) {
			// Panning uses raw screen coordinates, because the diagram translation changes during
			// the drag and would shift translated coordinates under the mouse. The screen delta is
			// divided by the zoom to get diagram units. Example: dragging 100 px right at zoom 2
			// lowers translateX by 50 from its value at mouse down.
			getDiagramPanel().setTranslateX(
					downDiagramTranslateX - (mouseX - downMouseX) / getDiagramPanel().getZoomXIntern());
			getDiagramPanel().setTranslateY(
					downDiagramTranslateY - (mouseY - downMouseY) / getDiagramPanel().getZoomYIntern());

			adaptScrollBars();
			diagramPanel.paintDiagram();
		}
	}

	protected void handleMouseOverCreateEdge1(double x, double y) {

		Node selectedDiagNode = DiagramUtil.getSelectedNode(getDiagramPanel().getDiagram(), x, y);

		TBLineItem item = (TBLineItem) activeTbItem;
		if ((selectedDiagNode != null) && item.isSource(selectedDiagNode.getElement())) {
			setCursor(cursorMouseOverEdgeSource);
		} else {
			setCursor(cursorMouseOverInvalidEdgeSource);
		}
	}

	protected void handleCreateEdge1(Node selectedDiagNode) {
		transitionSrc = selectedDiagNode;
		setMode(MODE.CREATE_EDGE2);
	}

	protected void handleCreateEdge2(Node selectedDiagNode) {

		TBLineItem item = (TBLineItem) this.activeTbItem;

		transitionTarget = selectedDiagNode;
		// The edge is created through the command stack, so it can be undone. The source is then
		// cleared, and the tool stays active for the next edge.
		item.create(transitionSrc.getElement(), transitionTarget.getElement(), getCommandStack());

		rebuildDiagram();
		notifyModified();

		transitionSrc = null;
		setMode(MODE.CREATE_EDGE1);
	}

	/**
	 * Handles node creation at the specified position
	 * 
	 * @param x
	 * @param y
	 */
	protected void handleCreateNode(double x, double y) {

		TBElementItem item = (TBElementItem) this.activeTbItem;
		// The element is created at diagram coordinates and becomes the sole selection. The panel
		// and the listeners are told directly because the selection was changed in place. The
		// rebuild then maps it to its new diagram element, and the node tool stays active.
		Object e = item.create(model, x, y);
		selection.clear();
		if (e != null) {
			selection.add(e);
		}

		updateSelection();

		rebuildDiagram();
		if (e != null) {
			notifyModified();
		}
		setMode(MODE.CREATE_NODE);

	}

	protected void handleMouseOverCreateEdge2(double x, double y) {
		Node selectedDiagNode = DiagramUtil.getSelectedNode(getDiagramPanel().getDiagram(), x, y);

		TBLineItem item = (TBLineItem) activeTbItem;
		if (selectedDiagNode != null && item != null && transitionSrc != null
				&& item.isTarget(transitionSrc.getElement(), selectedDiagNode.getElement())) {
			setCursor(cursorMouseOverEdgeTarget);
		} else {
			setCursor(cursorMouseOverInvalidEdgeTarget);
		}

		overlay_mark_multiple.clear();

		// create the 'edge'
		Edge e = new Edge();
		List<Point> points = new ArrayList<Point>();
		if (transitionSrc != null) {
			// The preview edge runs from the source centre to the cursor. Example: a node at (10,
			// 20) sized 100x40 starts the line at (60, 40).
			points.add(new Point(transitionSrc.getX() + transitionSrc.getWidth() / 2,
					transitionSrc.getY() + transitionSrc.getHeight() / 2));
			points.add(new Point(x, y));

			e.setPoints(points);
			e.setForeColor(Color.RED);
			overlay_mark_multiple.addEdge(e);
		}

		repaintOverlay();
	}

	protected void handleMouseOverCreateNode(double x, double y) {

		TBElementItem item = (TBElementItem) this.activeTbItem;
		if (item.canCreate(model))
			setCursor(cursorMouseOverCreateNode);
		else
			setCursor(cursorDefault);
	}

	protected void clearOverlays() {
		overlay_mark_multiple.clear();
		overlay_move.clear();
		overlay_creation.clear();
	}

	/**
	 * Handles mouse up events
	 * 
	 * @param mouseX The position of the mouse
	 * @param mouseY
	 * @param btn    The mouse button
	 */
	protected void handleMouseUp(double mouseX, double mouseY, MouseButton btn) {
		if (diagramPanel.getDiagram() == null) {
			return;
		}

		btn = MouseButton.LEFT; // LEFT Button by default

		double x = translateX(mouseX);
		double y = translateY(mouseY);

		clearOverlays();

		// A release at exactly the screen point of the press counts as a click. On empty space,
		// that click clears the selection both after a press on a selected element and after a
		// press that started page panning.
		if ((state == MODE.SELECTION_MOVING_READY || state == MODE.MOVE_PAGE) && downMouseX == mouseX
				&& downMouseY == mouseY) {
			DElement selectedNode = DiagramUtil.getSelectedDiagramElement(getDiagramPanel().getDiagram(), x, y);
			if (selectedNode == null) {
				selectedElementsIdsOld.clear();
				selectedDiagElements.clear();

				setSelection(new Selection<Object>());
			}
		}
		if (state == MODE.SELECTION_MOVING_READY) {
			setMode(MODE.SELECTION);
		}

		if (state == MODE.SELECTION_MOVING) {
			// Dropping outside the client area cancels the move: the model is left unchanged and
			// the move overlay was already cleared above.
			if (mouseX > getDiagramPanel().getClientWidth() || mouseX < 0 || mouseY < 0
					|| mouseY > getDiagramPanel().getClientHeight()) {
				setMode(MODE.SELECTION); // cancel
				repaintOverlay();
				return;
			}

			// check if all selected elements can be moved
			List<Object> selectedElements = getSelectedElements();

			// The move is all-or-nothing: if any selected element refuses canMove, nothing is
			// moved. Every element is still queried.
			boolean canMove = true;
			Iterator<Object> iterator = selectedElements.iterator();

			while (iterator.hasNext()) {
				Object element = iterator.next();
				if (!diagramEditorConfig.canMove(element)) {
					canMove = false;
				}
			}

			if (canMove) {

				// x and y position of the dragged element,
				// to determine the x and y movement for all selected elements
				double deltaX = x - downX;
				double deltaY = y - downY;

				// The first selected node with a stored offset decides the delta, and every
				// selected element is moved by that same delta. This keeps the group rigid even
				// though each overlay node was snapped separately.
				for (DElement diagElement : selectedDiagElements) {

					if (position_map.containsKey(diagElement)) {
						deltaX = position_map.get(diagElement).get(0);
						deltaY = position_map.get(diagElement).get(1);
						break;
					}
				}

				// move all selected elements
				boolean moved = diagramEditorConfig.move(model, selectedElements, deltaX, deltaY);

				if (moved) {
					rebuildDiagram();
					notifyModified();
				}

			}

			setMode(MODE.SELECTION);

			return;
		} else if (state == MODE.SELECTION_MARK_MULTIPLE) {
			// Same screen-space frame as the rubber band overlay, translated back to diagram
			// coordinates for the hit test.
			Frame frame = new Frame(mouseX, mouseY, detranslateX(downX) - mouseX, detranslateY(downY) - mouseY);

			// 1. mark multiple nodes
			List<DElement> nodeList = DiagramUtil.getSelectedNodes(getDiagramPanel().getDiagram(), translate(frame));

			selectedElementsIdsOld.clear();
			selectedElementsIdsOld.addAll(selection);

			selectedDiagElements.clear();

			Selection<Object> newSelection = new Selection<Object>();
			for (DElement node : nodeList) {
				selectedDiagElements.add(node);
				// if diagram element has a semantic model add it to set of selected elements
				Object selElement = node.getElement();
				// Several diagram elements may share one semantic element, so duplicates are
				// skipped. Elements without a semantic element still count as selected diagram
				// elements.
				if (selElement != null && !newSelection.contains(selElement)) {
					newSelection.add(selElement);
				}
			}

			// 2. adjust selected elements and update the diagram
			if (selectedElementsIdsOld.equals(newSelection)) {
				repaintOverlay();
			} else {
				// only update the selection if it has changed
				setSelection(newSelection);
			}

			setMode(MODE.SELECTION);
		} else if (state == MODE.CREATE_EDGE2) {
			setMode(MODE.CREATE_EDGE1);

			Node selectedDiagNode = DiagramUtil.getSelectedNode(getDiagramPanel().getDiagram(), x, y);
			if (selectedDiagNode != null) {

				TBLineItem item = (TBLineItem) activeTbItem;
				if (transitionSrc != null
						&& item.isTarget(transitionSrc.getElement(), selectedDiagNode.getElement())) {
					handleCreateEdge2(selectedDiagNode);
				} else
					repaintOverlay();
			} else
				repaintOverlay();
		}

		if (state == MODE.MOVE_PAGE) {
			setMode(MODE.SELECTION);
		}
	}

	/**
	 * Handles key pressed events
	 * 
	 * @param keycode The code of the key pressed
	 */
	protected void handleKeyPressed(int keycode) {
		// The key is recorded before the diagram and read-only checks, so modifier state is
		// tracked in every situation. Only one key is tracked at a time.
		currentKey = keycode;

		if (diagramPanel.getDiagram() == null) {
			return;
		}

		if (readOnly) {
			return;
		}

		if (keycode == KeyCodes.DEL) {
			deleteSelection();
		}

		if (keycode == KeyCodes.UNDO) {
			undo();
			rebuildDiagram();
			notifyModified();
		}

		if (keycode == KeyCodes.REDO) {
			redo();
			rebuildDiagram();
			notifyModified();
		}

		if (keycode == KeyCodes.MARK_ALL) {
			markAll();
		}

		if (keycode == KeyCodes.ESC) {
			deselectAll();
		}

		if (keycode == KeyCodes.SAVE) {
			save_model();
		}

	}

	protected void markAll() {

		Diagram diagram = getDiagramPanel().getDiagram();
		if (diagram != null) {

			for (Group group : diagram.getGroups()) {

				markAll(group);

			}
		}

		// Only nodes with a selectable element are added, not edges. The selection is changed in
		// place and then published.
		updateSelection();
	}

	protected void markAll(Group group) {

		for (Node node : group.getNodes()) {
			Object object = node.getElement();

			if (object != null) {

				if (!diagramEditorConfig.canSelect(object))
					continue;

				selection.add(object);

			}
		}

		for (Group sub : group.getGroups()) {

			markAll(sub);
		}

	}

	protected void deselectAll() {
		selection.clear();
		selectedDiagElements.clear();

		updateSelection();
	}

	protected void save_model() {

	}

	/**
	 * Handles key release events
	 * 
	 * @param keycode The code of the key released
	 */
	protected void handleKeyReleased(int keycode) {
		// Releasing any key resets the tracked key, even if another key is still held.
		currentKey = -1;

		if (diagramPanel.getDiagram() == null) {
			return;
		}

		if (readOnly) {
			return;
		}
	}

	/**
	 * Handles the mouse scrolling
	 * 
	 * @param count The scroll intensity
	 */
	protected void handleMouseScrolled(int count) {
		if (diagramPanel.getDiagram() == null) {
			return;
		}

		if (currentKey == KeyCodes.CTRL) {
			// Ctrl+scroll pans vertically by 40 screen px per scroll unit, converted to diagram
			// units. Example: count 3 at zoom 2 adds 60 to translateY.
			double correctFactor = 40;
			getDiagramPanel().setTranslateY(getDiagramPanel().getTranslateY()
					+ count * correctFactor / getDiagramPanel().getZoomYIntern());

			adaptScrollBars();
			diagramPanel.paintDiagram();
		} else {

			// A positive count zooms out and a negative one zooms in by |count| steps. A zero
			// count multiplies the zoom by 1 and only repaints.
			if (count > 0) {

				decZoom(count);

			} else {
				incZoom(-count);
			}

			adaptScrollBars();
		}

	}

	protected void handleResized(double width, double height) {
		if (diagramPanel.getDiagram() == null) {
			return;
		}
		adaptScrollBars();
		repaintDiagram();
	}

	protected void handleMouseOut() {
		if (diagramPanel.getDiagram() == null) {
			return;
		}
		mouseIn = false;
	}

	protected void deleteSelection() {

		if (selection.size() == 0)
			return;

		List<Object> selectedElements = getSelectedElements();

		// check if all the selected elements can be deleted
		boolean canDelete = true;
		Iterator<Object> iterator = selectedElements.iterator();
		while (iterator.hasNext()) {
			Object element = iterator.next();
			if (!diagramEditorConfig.canDelete(element)) {
				canDelete = false;
			}
		}

		// Deletion is all-or-nothing. The selection is cleared only when the config reports that a
		// refresh is needed.
		if (canDelete) {

			boolean refreshNeeded = diagramEditorConfig.delete(model, selectedElements);
			if (refreshNeeded) {
				selection.clear();
				selectedDiagElements.clear();
				rebuildDiagram();
				notifyModified();
			}

		}
	}

	public void rebuildDiagram() {
		rebuildDiagram(true);
	}

	public void rebuildDiagram(boolean uiUpdate) {
		// With no config or creator, the current diagram is kept unchanged.
		if (diagramEditorConfig == null) {
			return;
		}
		Object diagramCreator = diagramEditorConfig.getDiagramCreator();
		if (diagramCreator == null) {
			return;
		}

		// inform the creator which elements are selected
		if (diagramCreator instanceof ISelectionSupport) {
			((ISelectionSupport) diagramCreator).setSelection(getSelectedElements());
		}

		// A new diagram is built from the model, so previously held DElement references no longer
		// belong to the panel. recreateSelectionNodes maps the selection onto the new elements.
		Diagram diagram = ((IDiagramCreator) diagramCreator).create(model);

		getDiagramPanel().setDiagram(diagram);

		// Without a UI update only the grid and paper are created. A pending centring is applied
		// now, but no repaint happens and the selected diagram elements are not rebuilt.
		if (uiUpdate) {
			adaptScrollBars();

			repaintDiagram();

			recreateSelectionNodes();

		} else {
			this.getDiagramPanel().createGrid();
			this.getDiagramPanel().createPaper();

			if (centerRequired) {
				centerDiagram();
				centerRequired = false;
			}

		}
	}

	public void repaintDiagram() {
		if (getDiagramPanel().getDiagram() == null)
			return;

		// Centring is deferred to the next repaint and the flag is cleared, so it is applied only
		// once.
		if (centerRequired) {
			centerDiagram();
			adaptScrollBars();
			centerRequired = false;

		}
		getDiagramPanel().paintDiagram();
	}

	protected void adaptScrollBars() {
		getDiagramPanel().adaptScrollBars(false);
	}

	public void repaintOverlay() {

		getDiagramPanel().paintOverlay();
	}

	/**
	 * Nodes, then edges, then sub groups recursively. Elements without a semantic element are
	 * never selected.
	 */
	protected void recreateSelectionNodes(Group group) {
		// nodes
		for (Node node : group.getNodes()) {
			Object element = node.getElement();
			if (element == null)
				continue;
			if (!selection.contains(element))
				continue;
			selectedDiagElements.add(node);
		}

		// edges
		for (Edge edge : group.getEdges()) {
			Object element = edge.getElement();
			if (element == null)
				continue;
			if (!selection.contains(element))
				continue;
			selectedDiagElements.add(edge);
		}

		// sub groups
		for (Group subGroup : group.getGroups())
			recreateSelectionNodes(subGroup);
	}

	protected void recreateSelectionNodes() {
		// Cleared first, so diagram elements from a previous diagram are never kept, even on the
		// early returns.
		selectedDiagElements.clear();

		if (getDiagramPanel().getDiagram() == null)
			return;
		if (selection == null || selection.size() == 0)
			return;

		Diagram diagram = getDiagramPanel().getDiagram();

		for (Group group : diagram.getGroups()) {
			recreateSelectionNodes(group);
		}

		Collections.sort(selectedDiagElements, new Comparator<DElement>() {

			@Override
			public int compare(DElement o1, DElement o2) {
				// Diagram elements are ordered like their semantic elements in the selection. All
				// indices are non-negative because only selected elements were collected.
				return selection.indexOf(o1.getElement()) - selection.indexOf(o2.getElement());
			}
		});

	}

	public double translateX(double x) {
		return getDiagramPanel().translateX(x);
	}

	public double translateY(double y) {
		return getDiagramPanel().translateY(y);
	}

	public double detranslateX(double x) {
		return getDiagramPanel().detranslateX(x);
	}

	public double detranslateY(double y) {
		return getDiagramPanel().detranslateY(y);
	}

	public Frame translate(Frame frame) {
		return getDiagramPanel().translate(frame);
	}

	/**
	 * Returns the Context Menu for the currently selected element
	 * 
	 * @return The Context menu
	 */
	public List<IMenuItem> getContextMenu() {
		// In read-only mode no context menu items are provided.
		if (readOnly)
			return null;

		IMenu menu = new Menu();
		diagramEditorConfig.addContextMenu(selectedDiagElements, menu, this);
		addDeletePopupItem(menu);

		return menu.getItems();

	}

	/**
	 * Adds the DeleteElement popup item
	 * 
	 * @param parent The menu, the item will be added to
	 */
	protected void addDeletePopupItem(IMenu parent) {
		// The Remove command deletes the elements in this list, obtained when the menu is built.
		final List<Object> selectedElements = getSelectedElements();

		if (selectedElements.size() == 0)
			return;

		// check if all the selected elements can be deleted
		boolean canDelete = true;
		Iterator<Object> iterator = selectedElements.iterator();
		while (iterator.hasNext()) {
			Object element = iterator.next();
			if (!diagramEditorConfig.canDelete(element)) {
				canDelete = false;
			}
		}

		if (canDelete) {// show delete menu item if all selected elements can be deleted

			ICommandMenuItem menuItem = MenuFactory.createCommandMenuItem("Remove", new ICommand() {
				private static final long serialVersionUID = 1L;

				@Override
				public void execute() {

					boolean refreshNeeded = diagramEditorConfig.delete(model, selectedElements);
					if (refreshNeeded) {
						selection.clear();
						selectedDiagElements.clear();
						rebuildDiagram();
						notifyModified();
					}

				}
			});

			parent.addItem(menuItem);

		}
	}

	/**
	 * Creates the first toolbar containing icons for element creation
	 * 
	 * @return The ToolBar
	 */
	private ToolBar getToolBar1() {
		ToolBar toolbar1 = new ToolBar();

		ToolbarItem selectItem = new ToolbarItem("Select", "/img/ui/icon_select_22x22.png") {
			@Override
			public void click() {
				setActiveItem(null);
			}
		};
		selectItem.setToggle(true);

		IToolbar toggleItems = diagramEditorConfig.getToolbar(this);
		if (toggleItems != null) {
			// the select item comes first, followed by the configured items
			List<IToolbarItem> items = new ArrayList<IToolbarItem>(toggleItems.getItems());
			// Copied, so the configured toolbar's list is not changed. The Select item is placed
			// first. If the config returns no toolbar, toolbar 1 stays empty.
			items.add(0, selectItem);

			// wrap each item for the editor
			for (IToolbarItem next : items) {

				WrapperToolbarItem wrapper = new WrapperToolbarItem(next);
				toolbar1.addItem(wrapper);

			}
		}

		return toolbar1;
	}

	/**
	 * Creates the Toolbar 2
	 * 
	 * @return The ToolBar
	 */
	private ToolBar getToolBar2() {
		List<IToolbarItem> items = new ArrayList<IToolbarItem>();
		IToolbarItem item;

		/* Undo */
		item = new ToolbarItem("Undo", "/img/ui/undo.svg") {
			@Override
			public void click() {
				undo();

				rebuildDiagram();
				notifyModified();
			}
		};
		items.add(item);

		/* Redo */
		item = new ToolbarItem("Redo", "/img/ui/redo.svg") {
			@Override
			public void click() {
				redo();

				rebuildDiagram();
				notifyModified();
			}
		};
		items.add(item);

		/* Decrease Zoom */
		item = new ToolbarItem("Zoom -", "/img/ui/zoomminus2.svg") {
			@Override
			public void click() {
				// Two steps change the zoom by a factor of 1.21.
				decZoom(2);
			}
		};
		items.add(item);

		/* Increase Zoom */
		item = new ToolbarItem("Zoom +", "/img/ui/zoomplus2.svg") {
			@Override
			public void click() {
				incZoom(2);
			}
		};
		items.add(item);

		/* Center */
		item = new ToolbarItem("Center", "/img/ui/icon_center_24x24.png") {
			@Override
			public void click() {

				centerRequired = true;
				repaintDiagram();

			}
		};
		items.add(item);

		ToolBar toolbar = new ToolBar();

		for (IToolbarItem next : items) {

			WrapperToolbarItem wrapper = new WrapperToolbarItem(next);
			toolbar.addItem(wrapper);

		}

		return toolbar;
	}

	/* Zoom methods */
	
	public void decZoom(int cnt) {
		if (getDiagramPanel().getZoomX() > 0.1) {

			// Each step divides the zoom by 1.1. Example: zoom 1 with cnt 2 becomes 1 / 1.21 ≈
			// 0.826. The bound is tested before the step, so one call can end slightly below 0.1.
			getDiagramPanel().setZoom(getDiagramPanel().getZoomX() / Math.pow(1.1, cnt));

			repaintDiagram();

		}

	}

	public void incZoom(int cnt) {

		if (getDiagramPanel().getZoomX() < 10) {
			// Each step multiplies the zoom by 1.1, and the bound of 10 is tested before the step,
			// as in decZoom.
			getDiagramPanel().setZoom(getDiagramPanel().getZoomX() * Math.pow(1.1, cnt));

			repaintDiagram();

		}

	}

	/**
	 * Centers the diagram and repaints it
	 */
	public void center() {
		centerRequired = true;
		repaintDiagram();
	}

	/**
	 * Requests the diagram to be centered on the next repaint
	 */
	public void setCenterRequired() {
		centerRequired = true;
	}

	/**
	 * Class, that wraps a Toolbar item for the editors
	 */
	public class WrapperToolbarItem extends ToolbarItem implements IWrappedToolbarItem {
		/* The wrapped item */
		private IToolbarItem wrapped;

		public WrapperToolbarItem(IToolbarItem item) {
			super(item.getText());

			wrapped = item;

			super.setIcon(wrapped.getIcon());
			super.setToggle(wrapped.isToggle());
			super.setEnabled(true);

			iconClass = wrapped.getIconClass();

		}

		@Override
		public void click() {
			// Toggle items become the active tool. Other items run their own action and leave the
			// active tool unchanged.
			if (isToggle) {
				setActiveItem(wrapped);
			} else {
				// The item did a click action. We do not need to store the item.
				// The active item stays as it was before.
				wrapped.click();
			}
		}

		/**
		 * @return The wrapped ToolbarItem
		 */
		@Override
		public IToolbarItem getWrappedItem() {
			return wrapped;
		}

		@Override
		public int getWidth() {
			return wrapped.getWidth();
		}

		@Override
		public int getHeight() {
			return wrapped.getHeight();
		}

		@Override
		public String getText() {
			// Returning null hides the item name when names are disabled.
			if (displayToolbarItemNames) {
				return super.getText();
			}

			return null;
		}

		@Override
		public boolean isSelected() {
			return wrapped.isSelected();
		}

		@Override
		public void setSelected(boolean value) {
			wrapped.setSelected(value);
		}

		@Override
		public String getTooltip() {
			return wrapped.getTooltip();
		}
	}

	/**
	 * @param value Shows or hides the toolbar items names
	 */
	public void displayToolbarItemNames(boolean value) {
		this.displayToolbarItemNames = value;
	}

	/**
	 * @return The DiagramPanel
	 */
	public DiagramPanel getDiagramPanel() {
		return diagramPanel;
	}

	/**
	 * Returns all selected elements
	 * 
	 * @return a list of semantic elements
	 */
	public List<Object> getSelection() {
		return selection.getElements();
	}

	/**
	 * @return The last x position of the mouse
	 */
	public double getCurrentX() {
		return currentX;
	}

	/**
	 * @return The last y position of the mouse
	 */
	public double getCurrentY() {
		return currentY;
	}

	public void centerDiagram() {
		if (diagramPanel.getDiagram() == null) {
			return;
		}

		Frame frame = diagramPanel.getDiagram().getSize(false);
		// The translation is set to the frame centre before the zero-size check. An empty or flat
		// diagram is still centred, and only its zoom is left unchanged.
		getDiagramPanel().setTranslateX(frame.x + frame.width / 2);
		getDiagramPanel().setTranslateY(frame.y + frame.height / 2);

		// avoid a division by zero
		if (frame.width == 0 || frame.height == 0) {
			return;
		}

		// The 1.2 factor leaves a 20% margin, and the width is never taken below 250 units, so
		// narrow diagrams are not blown up. Example: client 1000x800 and frame 200x400 give zoomX
		// = 1000 / (250 * 1.2) ≈ 3.33 and zoomY = 800 / 480 ≈ 1.67. The smaller value, 1.67, is
		// applied so that both dimensions fit.
		double zoomX = getDiagramPanel().getClientWidth() / (Math.max(frame.width, 250) * 1.2);
		double zoomY = getDiagramPanel().getClientHeight() / (frame.height * 1.2);

		// A zoom of 0 occurs when the client area has no width or height yet. It falls back to 1
		// so the panel never receives a zero zoom.
		if (zoomX == 0) {
			zoomX = 1;
		}

		if (zoomY == 0) {
			zoomY = 1;
		}

		getDiagramPanel().setZoom(Math.min(zoomX, zoomY));
	}

	public void setCursor(CURSOR cursor) {
		getDiagramPanel().setCursor(cursor);
	}

	@Override
	public void refreshPage() {
		refreshToolbar();
		rebuildDiagram();
	}

	/**
	 * Refreshes the toolbar entries
	 */
	public void refreshToolbar() {
		getDiagramPanel().renderToolbar1();
	}

	/**
	 * Sets the current selection
	 * 
	 * @param selection The selected elements
	 */
	@Override
	public void setSelection(Selection<Object> selection) {
		// An equal selection is ignored, so listeners are only notified on a real change. Callers
		// that change this.selection in place must call updateSelection themselves.
		if (this.selection.equals(selection))
			return;

		// The caller's Selection object is kept by reference. Later changes made through either
		// reference affect the editor.
		this.selection = selection;
		updateSelection();
	}

	/**
	 * Redraws the selected elements and sends a "selection-changed" notification
	 */
	private void updateSelection() {
		getDiagramPanel().setSelection(selection);
		notifySelectionChanged();
	}

	/**
	 * Returns the UI Component of the editor
	 * 
	 * @return The Component
	 */
	@Override
	public Object getUIComponent() {
		return getDiagramPanel().getUIComponent();
	}

	/**
	 * Returns the loaded resource
	 * 
	 * @return The resource
	 */
	public Object getResource() {
		return model;
	}

	/**
	 * Returns the element on which the editor was called
	 * 
	 * @return The main element
	 */
	public Object getEditElement() {
		return editElement;
	}

	/**
	 * Sets the element on which the editor is called
	 * 
	 * @param element The element
	 */
	public void setEditElement(Object element) {
		if (editElement == element) {
			return;
		}

		this.editElement = element;
	}

	/**
	 * Returns the EditorConfig used for the editor
	 * 
	 * @return The EditorConfig
	 */
	public IDiagramEditorConfig getEditorConfig() {
		return diagramEditorConfig;
	}

	/**
	 * Adds a SelectionListener, which is notified when the selection changes
	 *
	 * @param listener The SelectionListener
	 */
	public void addSelectionListener(SelectionListener listener) {
		// Listener lists are created on first registration. Notification is skipped while none
		// exists.
		if (selectionListeners == null) {
			selectionListeners = new ArrayList<SelectionListener>();
		}

		selectionListeners.add(listener);
	}

	/**
	 * Notifies all registered SelectionListeners and passes the current selection
	 */
	protected void notifySelectionChanged() {
		if (selectionListeners == null) {
			return;
		}

		for (SelectionListener listener : selectionListeners) {
			listener.selectionChanged(this.selection);
		}
	}

	/**
	 * @return The mode, the editor is in
	 */
	public MODE getMode() {
		return state;
	}

	/**
	 * Returns the element, that is used as source when creating an edge
	 * 
	 * @return The source
	 */
	protected Node getTransitionSrc() {
		return transitionSrc;
	}

	/**
	 * @return The EditorMode
	 */
	public EditorMode getEditorMode() {
		return editorMode;
	}

	/**
	 * @param editorMode The EditorMode
	 */
	public void setEditorMode(EditorMode editorMode) {
		// Passing null restores the default mode.
		if (editorMode == null) {
			editorMode = new DefaultEditorMode(this);
		}
		this.editorMode = editorMode;
	}

	/**
	 * Adds the given overlay to the list of overlays
	 * 
	 * @param overlay The overlay to add
	 */
	public void addOverlay(Group overlay) {
		getDiagramPanel().addOverlay(overlay);
	}

	/**
	 * Removes the overlay from the overlay list
	 * 
	 * @param overlay The overlay to remove
	 */
	public void removeOverlay(Group overlay) {
		getDiagramPanel().removeOverlay(overlay);

	}

	/**
	 * @return The list of DiagramElements belonging to the the selected semantic
	 *         elements
	 */
	public List<DElement> getSelectedDiagElements() {
		return selectedDiagElements;
	}

	/**
	 * @return The selected elements
	 */
	public List<Object> getSelectedElements() {
		return selection.getElements();
	}

	/**
	 * Sets the active ToolbarItem. This method should always be used to set the
	 * active item to enable reference to the clicked item from other parts of the
	 * editor.
	 *
	 * @param item The toolbar item.
	 */
	public void setActiveItem(IToolbarItem item) {
		activeTbItem = item;

		if (item != null) {
			if (item instanceof WrapperToolbarItem) {
				item = ((WrapperToolbarItem) item).getWrappedItem();
			}
			item.click();

			// set mode to tool specific mode
			if (activeTbItem instanceof TBLineItem) {
				// The mode is chosen from the item as passed, before unwrapping. A
				// WrapperToolbarItem passed here leads to SELECTION, whereas
				// WrapperToolbarItem.click passes the unwrapped item. The state is set directly,
				// and listeners receive the item rather than null.
				state = MODE.CREATE_EDGE1;
			} else if (activeTbItem instanceof TBElementItem) {
				state = MODE.CREATE_NODE;
			} else {
				state = MODE.SELECTION;
			}
		} else {
			state = MODE.SELECTION;
		}
		for (ModeListener l : modeListeners) {
			l.modeSwitched(activeTbItem);
		}
	}

	/**
	 * Adds a ModeListener
	 *
	 * @param listener The ModeListener
	 */
	public void addModeListener(ModeListener listener) {
		modeListeners.add(listener);
	}

	/**
	 * Enables or disables toolbar 1 If enabled, it will be visible
	 * 
	 * @param value Enabled state
	 */
	public void enableToolbar1(boolean value) {
		enableToolbar1 = value;
	}

	/**
	 * Enables or disables toolbar 2. If enabled, it will be visible
	 * 
	 * @param value Enabled state
	 */
	public void enableToolbar2(boolean value) {
		enableToolbar2 = value;
	}

	public void addMouseClickListener(EventListener<MouseClickEvent<DElement>> l) {
		if (mouseClickListeners == null)
			mouseClickListeners = new ArrayList<>();
		mouseClickListeners.add(l);
	}

	public void addMouseDblClickListener(EventListener<MouseDblClickEvent<DElement>> l) {
		if (mouseDblClickListeners == null)
			mouseDblClickListeners = new ArrayList<>();
		mouseDblClickListeners.add(l);
	}

	public void addModificationListener(IModificationListener<Void> l) {
		if (modificationListeners == null)
			modificationListeners = new ArrayList<>();
		modificationListeners.add(l);
	}

	/**
	 * Tells the modification listeners that the editor changed the model.
	 */
	protected void notifyModified() {
		if (modificationListeners == null)
			return;
		for (IModificationListener<Void> l : modificationListeners)
			l.modified(new ModificationEvent<Void>(null));
	}

	public void setCommandStack(CommandStack cmdStack) {
		this.commandStack = cmdStack;
	}

	public CommandStack getCommandStack() {
		if (commandStack != null)
			return commandStack;
		return null;
	}

}
