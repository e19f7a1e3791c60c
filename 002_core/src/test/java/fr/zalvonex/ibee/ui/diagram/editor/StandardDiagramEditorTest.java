/*
 * Drives a StandardDiagramEditor on a real SWT shell by firing synthetic mouse, key and toolbar
 * selection events at its canvas, then checks the model, the selection, the modification count and
 * the rendered back buffer. A small domain, a root holding boxes and links, is registered once in
 * a static block. setUp builds a fresh resource with box a at (0,0) and box b at (200,20), then
 * wires the editor to Config. Config's callbacks record every model change as a RecordCommand and
 * store dialog and hover targets in test fields, which the tests then assert on.
 */
package fr.zalvonex.ibee.ui.diagram.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.zalvonex.ibee.core.app.EventListener;
import fr.zalvonex.ibee.core.command.CommandStack;
import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.DElement;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Edge;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.Rect;
import fr.zalvonex.ibee.core.diagram.util.IDiagramCreator;
import fr.zalvonex.ibee.core.iml.domain.Domain;
import fr.zalvonex.ibee.core.iml.domain.DomainRegistry;
import fr.zalvonex.ibee.core.iml.domain.impl.ElementTypeImpl;
import fr.zalvonex.ibee.core.iml.domain.types.RealType;
import fr.zalvonex.ibee.core.iml.domain.types.StringType;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.edit.RecordCommand;
import fr.zalvonex.ibee.core.resource.impl.IbeeResourceImpl;
import fr.zalvonex.ibee.swt.core.panel.SWTDiagramPanel;
import fr.zalvonex.ibee.swt.core.renderer.SWTDiagramRenderer;
import fr.zalvonex.ibee.ui.component.IComponent;
import fr.zalvonex.ibee.ui.diagram.DiagramUtil;
import fr.zalvonex.ibee.ui.diagram.IHoverProvider;
import fr.zalvonex.ibee.ui.diagram.toolbar.TBElementItem;
import fr.zalvonex.ibee.ui.diagram.toolbar.TBLineItem;
import fr.zalvonex.ibee.ui.event.MouseClickEvent;
import fr.zalvonex.ibee.ui.event.MouseDblClickEvent;
import fr.zalvonex.ibee.ui.toolbar.IToolbar;
import fr.zalvonex.ibee.ui.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class StandardDiagramEditorTest {

	/**
	 * Element types assigned by BoxDomain.init and shared by every test and by Config.
	 */
	static ElementTypeImpl ROOT, BOX, LINK;

	/**
	 * Boxes carry real x and y attributes; links carry the string element ids of their two boxes
	 * in src and tgt; the root owns both through containment lists.
	 */
	static class BoxDomain extends Domain {
		BoxDomain() {
			super("issue7.boxes");
		}

		@Override
		public void init() {
			ROOT = (ElementTypeImpl) ElementTypeImpl.create("Root", this);
			BOX = (ElementTypeImpl) ElementTypeImpl.create("Box", this);
			LINK = (ElementTypeImpl) ElementTypeImpl.create("Link", this);
			BOX.addAttribute("x", RealType.instance);
			BOX.addAttribute("y", RealType.instance);
			LINK.addAttribute("src", StringType.instance);
			LINK.addAttribute("tgt", StringType.instance);
			ROOT.addList("boxes", BOX).isContainment(true);
			ROOT.addList("links", LINK).isContainment(true);
			add(ROOT);
			add(BOX);
			add(LINK);
		}
	}

	static {
		// Runs once per class load, before any setUp creates elements of these types.
		DomainRegistry.register(new BoxDomain());
	}

	Shell shell;
	IbeeResource res;
	IElement a, b;
	SWTDiagramPanel panel;
	StandardDiagramEditor editor;
	/**
	 * dialogFor and hovered are written by Config's dialog and hover callbacks; modified counts
	 * modification events from the listener added in setUp.
	 */
	Object dialogFor, hovered;
	int modified;

	/** The caller's config: boxes are 60x40 nodes, links edges; every change is a recorded command. */
	class Config extends DefaultDiagramConfig {
		@Override
		public IDiagramCreator getDiagramCreator() {
			// The data argument is ignored: each rebuild reads the boxes and links straight from
			// res, so the diagram always mirrors the current model state.
			return data -> {
				Group group = new Group();
				Map<String, Node> nodes = new HashMap<>();
				for (IElement box : res.getRoot().giGetList("boxes").getElements()) {
					Node node = new Node();
					node.setSymbol(new Rect());
					node.setX(num(box, "x"));
					node.setY(num(box, "y"));
					node.setWidth(60);
					node.setHeight(40);
					node.setForeColor(Color.BLACK);
					node.setBackColor(Color.WHITE);
					node.setElement(box);
					group.addNode(node);
					// Keyed by the id as a string, the same form the Link tool writes into src and
					// tgt, so the edge loop below can look nodes up directly.
					nodes.put("" + box.giGetElementId(), node);
				}
				for (IElement link : res.getRoot().giGetList("links").getElements()) {
					Edge edge = new Edge();
					// A link whose src or tgt names no current box gets a null end, since the map
					// lookup returns null.
					edge.setSource(nodes.get(link.giGetAttribute("src")));
					edge.setTarget(nodes.get(link.giGetAttribute("tgt")));
					edge.setElement(link);
					group.addEdge(edge);
				}
				Diagram diagram = new Diagram();
				diagram.addGroup(group);
				return diagram;
			};
		}

		@Override
		public IToolbar getToolbar(IComponent canvas) {
			ToolBar toolbar = new ToolBar();
			// The Box tool creates a box at the diagram point that was clicked; box() records its
			// own command on the resource's stack.
			toolbar.addItem(new TBElementItem("Box") {
				public Object create(Object target, double x, double y) {
					return box(x, y);
				}

				public boolean canCreate(Object target) {
					return true;
				}

				public boolean isEnabled(Object target) {
					return true;
				}
			});
			toolbar.addItem(new TBLineItem("Link") {
				public boolean isSource(Object element) {
					return element instanceof IElement;
				}

				// Refuses a link from a box to itself.
				public boolean isTarget(Object source, Object target) {
					return target instanceof IElement && source != target;
				}

				// The link element is created outside the command; only setting its ends and
				// adding it to the links list are recorded, on the stack the editor passes in.
				public Object create(Object source, Object target, CommandStack commandStack) {
					IElement link = res.create(LINK);
					record(commandStack, () -> {
						link.giSetAttribute("src", "" + ((IElement) source).giGetElementId());
						link.giSetAttribute("tgt", "" + ((IElement) target).giGetElementId());
						res.getRoot().giGetList("links").addElement(link);
					});
					return link;
				}
			});
			return toolbar;
		}

		public boolean canDelete(Object element) {
			return true;
		}

		public boolean delete(Object resource, List<Object> elements) {
			// Every given element is removed from the boxes list inside one recorded command, so a
			// single undo restores the whole deleted selection.
			record(null, () -> elements.forEach(e -> res.getRoot().giGetList("boxes").removeElement((IElement) e)));
			return true;
		}

		public boolean canSelect(Object element) {
			return true;
		}

		public boolean hasEditorDialog(Object element) {
			return true;
		}

		public void openEditorDialog(Object element, IComponent component) {
			dialogFor = element;
		}

		public boolean canMove(Object element) {
			return true;
		}

		public boolean move(Object resource, List<Object> elements, double dx, double dy) {
			// Adds dx and dy to each element's stored coordinates, all in one command, so one undo
			// reverts a multi-element move.
			record(null, () -> elements.forEach(e -> setXY((IElement) e, num((IElement) e, "x") + dx, num((IElement) e, "y") + dy)));
			return true;
		}

		public IHoverProvider getHoverProvider() {
			// Records the model element under the pointer and returns an empty group as the hover
			// figure.
			return (element, x, y) -> {
				hovered = element.getElement();
				return new Group();
			};
		}
	}

	/**
	 * Coordinates are kept as string attributes; this parses them and throws if one is missing or
	 * not numeric.
	 */
	static double num(IElement e, String attr) {
		return Double.parseDouble(e.giGetAttribute(attr));
	}

	/**
	 * Writes the coordinates as decimal strings, e.g. 40 becomes "40.0", which num reads back.
	 */
	static void setXY(IElement e, double x, double y) {
		e.giSetAttribute("x", "" + x);
		e.giSetAttribute("y", "" + y);
	}

	/**
	 * Uses the given stack, or the resource's own stack when null; the change runs inside
	 * executeRecorded so the command can record it for undo and redo.
	 */
	void record(CommandStack stack, Runnable change) {
		(stack != null ? stack : res.getEditingDomain().getCommandStack()).execute(new RecordCommand(res) {
			private static final long serialVersionUID = 1L;

			protected void executeRecorded() {
				change.run();
			}
		});
	}

	/**
	 * Coordinates are set before the command runs, so only the insertion into the boxes list is
	 * part of the recorded change.
	 */
	IElement box(double x, double y) {
		IElement box = res.create(BOX);
		setXY(box, x, y);
		record(null, () -> res.getRoot().giGetList("boxes").addElement(box));
		return box;
	}

	@Before
	public void setUp() {
		res = new IbeeResourceImpl();
		res.setRoot(res.create(ROOT));
		a = box(0, 0);
		b = box(200, 20);
		// Clearing the stack means the two starting boxes cannot be undone, so every undo in the
		// tests reverts only what the test itself did.
		res.getEditingDomain().getCommandStack().clear();

		shell = new Shell(Display.getDefault());
		shell.setLayout(new GridLayout());
		shell.setSize(700, 500);
		panel = new SWTDiagramPanel(shell);
		editor = new StandardDiagramEditor(panel, new Config());
		editor.setResource(res);
		// Added before create and the first rebuild, so modified counts every later modification
		// event from zero.
		editor.addModificationListener(e -> modified++);
		editor.create();
		shell.open();
		shell.layout(true, true);
		// Built once the shell is open and laid out.
		editor.rebuildDiagram();
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	Canvas canvas() {
		return panel.getCanvas();
	}

	/** Sends an SWT mouse event to the canvas at a diagram point, as the SWT listeners receive it. */
	void mouse(int type, double x, double y, int button) {
		Event e = new Event();
		// detranslateX and detranslateY map diagram coordinates to canvas pixels, so the tests can
		// give positions in model units whatever the zoom and translation.
		e.x = (int) panel.detranslateX(x);
		e.y = (int) panel.detranslateY(y);
		e.button = button;
		// A double-click event carries count 2; every other event carries 1.
		e.count = type == SWT.MouseDoubleClick ? 2 : 1;
		canvas().notifyListeners(type, e);
	}

	void click(double x, double y, int button) {
		mouse(SWT.MouseDown, x, y, button);
		mouse(SWT.MouseUp, x, y, button);
	}

	void drag(double x0, double y0, double x1, double y1, int button) {
		mouse(SWT.MouseDown, x0, y0, button);
		// Passes through the midpoint before the end point, so the drag handling sees more than
		// one move event.
		mouse(SWT.MouseMove, (x0 + x1) / 2, (y0 + y1) / 2, 0);
		mouse(SWT.MouseMove, x1, y1, 0);
		mouse(SWT.MouseUp, x1, y1, button);
	}

	void key(int type, int keyCode, int stateMask) {
		Event e = new Event();
		e.keyCode = keyCode;
		e.stateMask = stateMask;
		canvas().notifyListeners(type, e);
	}

	void press(int keyCode, int stateMask) {
		key(SWT.KeyDown, keyCode, stateMask);
		key(SWT.KeyUp, keyCode, stateMask);
	}

	/** Counts the pixels of the back buffer around the node of a box that are drawn in the selection red. */
	int redPixelsAround(IElement box) {
		// Reads the SWT renderer's back-buffer image, whose pixels are indexed through its
		// palette.
		ImageData data = ((SWTDiagramRenderer) panel.getDiagramRenderer()).getDiagramImage().getImageData();
		int x0 = (int) panel.detranslateX(num(box, "x")), y0 = (int) panel.detranslateY(num(box, "y"));
		int count = 0;
		// The window runs from 2 pixels before the node's corner to 62 and 42 pixels after it,
		// covering a 60x40 node with a 2-pixel margin at zoom 1.
		for (int x = x0 - 2; x <= x0 + 62; x++) {
			for (int y = y0 - 2; y <= y0 + 42; y++) {
				RGB rgb = data.palette.getRGB(data.getPixel(x, y));
				if (rgb.red > 200 && rgb.green < 100 && rgb.blue < 100) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void clickSelectsAndShowsNodeDragMovesOnGridAndKeysUndoRedo() {
		List<Object> clicked = new ArrayList<>();
		editor.addMouseClickListener(new EventListener<MouseClickEvent<DElement>>() {
			public void handleEvent(MouseClickEvent<DElement> e) {
				clicked.add(e.getItem().getElement());
			}
		});
		panel.setGrid(true);
		panel.setGridWidth(10);
		assertEquals(0, redPixelsAround(a));

		// (30,20) is the centre of a's 60x40 node.
		click(30, 20, 1);
		assertEquals(Arrays.asList(a), editor.getSelection());
		assertEquals(Arrays.asList(a), clicked);
		assertTrue(redPixelsAround(a) > 100);
		assertEquals(0, redPixelsAround(b));

		// The drag moves by (37,12); with a 10-unit grid, x 37 snaps to 40 and y 12 snaps to 10.
		drag(30, 20, 67, 32, 1);
		assertEquals(40, num(a, "x"), 0);
		assertEquals(10, num(a, "y"), 0);
		assertEquals(1, modified);
		// The drag fired no further click event.
		assertEquals(1, clicked.size());

		press('z', SWT.CTRL);
		assertEquals(0, num(a, "x"), 0);
		press('y', SWT.CTRL);
		assertEquals(40, num(a, "x"), 0);
		// Three modifications: the move, the undo and the redo.
		assertEquals(3, modified);
	}

	@Test
	public void shiftAlignsToAnotherNodeNotToItsOwnStart() {
		// Shift is pressed as a separate key event, so the editor holds it as state during the
		// drag.
		key(SWT.KeyDown, SWT.SHIFT, 0);
		drag(30, 20, 33, 34, 1);
		key(SWT.KeyUp, SWT.SHIFT, SWT.SHIFT);
		// The drag adds (3,14): x stays unsnapped at 3, while y lands on 20, b's y, and not back
		// on a's own starting y of 0.
		assertEquals(3, num(a, "x"), 0);
		assertEquals(20, num(a, "y"), 0);

		// A 30-unit node with no other node nearer than its size gets no alignment at all
		Node moved = new Node();
		moved.setWidth(30);
		moved.setHeight(30);
		Node far = new Node();
		far.setX(200);
		far.setY(200);
		far.setElement(b);
		assertTrue(DiagramUtil.getCloserPosition(Arrays.asList(far), moved).isEmpty());
	}

	@Test
	public void ctrlToggleRubberBandMarkAllEscDeleteUndoHoverAndDoubleClick() {
		click(30, 20, 1);
		// With Control held, clicking (230,40), inside b's node at 200..260 by 20..60, adds b to
		// the selection; clicking a again removes it.
		key(SWT.KeyDown, SWT.CONTROL, 0);
		click(230, 40, 1);
		assertEquals(Arrays.asList(a, b), editor.getSelection());
		click(30, 20, 1);
		key(SWT.KeyUp, SWT.CONTROL, SWT.CTRL);
		assertEquals(Arrays.asList(b), editor.getSelection());
		assertEquals(0, redPixelsAround(a));

		press(SWT.ESC, 0);
		assertTrue(editor.getSelection().isEmpty());
		press('a', SWT.CTRL);
		assertEquals(2, editor.getSelection().size());
		press(SWT.ESC, 0);

		// A drag with button 2 from (300,100) to (-10,-10) spans both nodes, and both end up
		// selected.
		drag(300, 100, -10, -10, 2);
		assertEquals(2, editor.getSelection().size());
		press(SWT.DEL, 0);
		assertTrue(res.getRoot().giGetList("boxes").getElements().isEmpty());
		// The diagram is rebuilt from the model after the deletion, so no group keeps a node.
		assertTrue(panel.getDiagram().getGroups().stream().allMatch(g -> g.getNodes().isEmpty()));
		press('z', SWT.CTRL);
		assertEquals(2, res.getRoot().giGetList("boxes").getElements().size());
		// Two modifications: the delete and its undo.
		assertEquals(2, modified);

		mouse(SWT.MouseMove, 230, 40, 0);
		assertSame(b, hovered);
		List<String> ids = new ArrayList<>();
		editor.addMouseDblClickListener(new EventListener<MouseDblClickEvent<DElement>>() {
			public void handleEvent(MouseDblClickEvent<DElement> e) {
				ids.add(e.getId());
			}
		});
		// The double-click opens the config's editor dialog for b and notifies listeners with the
		// event id asserted below.
		mouse(SWT.MouseDoubleClick, 230, 40, 1);
		assertSame(b, dialogFor);
		assertEquals(Arrays.asList("mouseDblClicked"), ids);
	}

	/**
	 * Walks the shell's controls breadth first by appending each composite's children to the list
	 * being iterated; the ToolBar test comes first because an SWT ToolBar is itself a Composite,
	 * so its items are searched instead of its children being queued.
	 */
	ToolItem tool(String text) {
		List<Control> controls = new ArrayList<>(Arrays.asList(shell.getChildren()));
		for (int i = 0; i < controls.size(); i++) {
			Control c = controls.get(i);
			if (c instanceof org.eclipse.swt.widgets.ToolBar) {
				for (ToolItem item : ((org.eclipse.swt.widgets.ToolBar) c).getItems()) {
					if (text.equals(item.getText())) {
						return item;
					}
				}
			} else if (c instanceof Composite) {
				controls.addAll(Arrays.asList(((Composite) c).getChildren()));
			}
		}
		// Fails the test when no toolbar item carries the text.
		throw new AssertionError("no tool item " + text);
	}

	void select(String text) {
		// Fires the item's Selection listeners directly, without a real click.
		tool(text).notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void toolbarsCreateNodeAndEdgeUndoRedoZoomAndCentre() {
		select("Box");
		// With the Box tool active, a click creates a third box at the clicked point, which then
		// becomes the selection.
		click(100, 100, 1);
		List<IElement> boxes = res.getRoot().giGetList("boxes").getElements();
		assertEquals(3, boxes.size());
		IElement c = boxes.get(2);
		assertEquals(100, num(c, "x"), 1);
		assertEquals(Arrays.asList(c), editor.getSelection());
		assertTrue(redPixelsAround(c) > 100);

		select("Link");
		// A drag from a's centre to b's centre with the Link tool creates one link from a to b.
		drag(30, 20, 230, 40, 1);
		List<IElement> links = res.getRoot().giGetList("links").getElements();
		assertEquals(1, links.size());
		assertEquals("" + a.giGetElementId(), links.get(0).giGetAttribute("src"));
		assertEquals("" + b.giGetElementId(), links.get(0).giGetAttribute("tgt"));
		assertEquals(2, modified);

		select("Undo");
		assertTrue(res.getRoot().giGetList("links").getElements().isEmpty());
		select("Undo");
		// The second undo removes box c and the redo brings it back; modified is 5 after the two
		// creations, two undos and one redo.
		select("Redo");
		assertEquals(3, res.getRoot().giGetList("boxes").getElements().size());
		assertEquals(5, modified);

		select("Zoom +");
		assertEquals(1.21, panel.getZoomX(), 1e-9);
		select("Zoom -");
		assertEquals(1, panel.getZoomX(), 1e-9);
		select("Center");
		assertNotEquals(1, panel.getZoomX(), 1e-3);
		assertEquals(100 + 30, panel.getTranslateX(), 1e-9);

		editor.refreshPage();
		// After refreshPage, the toolbar holding Box has three items.
		assertEquals(3, tool("Box").getParent().getItemCount());
	}
}
