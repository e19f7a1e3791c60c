/*
 * Maps the model to a diagram and maps user actions back to model edits. Each call of the diagram
 * creator rebuilds the whole picture from the root's blocks list: one group holding a fixed-size
 * rectangle node and a text label per block. The toolbar item, move and delete wrap their edits in
 * CommandUtil.executeRecorded on the resource, while the dialog writes through applyProperties.
 * Selection, moving, deletion and the dialog accept any IElement, whatever its type.
 */
package fr.zalvonex.ibee.example;

import fr.zalvonex.ibee.core.command.CommandUtil;
import fr.zalvonex.ibee.core.diagram.Color;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.Group;
import fr.zalvonex.ibee.core.diagram.Node;
import fr.zalvonex.ibee.core.diagram.Rect;
import fr.zalvonex.ibee.core.diagram.Text;
import fr.zalvonex.ibee.core.diagram.util.IDiagramCreator;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.ui.component.IComponent;
import fr.zalvonex.ibee.ui.diagram.editor.DefaultDiagramConfig;
import fr.zalvonex.ibee.ui.diagram.toolbar.TBElementItem;
import fr.zalvonex.ibee.ui.dialog.ElementPropertyDialog;
import fr.zalvonex.ibee.ui.toolbar.IToolbar;
import fr.zalvonex.ibee.ui.toolbar.ToolBar;
import fr.zalvonex.ibee.util.string.StringUtil;

import java.util.List;

/**
 * The caller's part of the editor: draws each block as a node, and lets the user select, move,
 * create and delete blocks, and edit a block's name in the property dialog on double-click. Every
 * change is recorded on the resource's command stack, so it can be undone.
 */
public class SheetEditorConfig extends DefaultDiagramConfig {

	/**
	 * Shared by every block node.
	 */
	private static final Color BLOCK_COLOR = new Color(200, 220, 255);

	@Override
	public IDiagramCreator getDiagramCreator() {
		return new IDiagramCreator() {

			@Override
			public Diagram create(Object resource) {
				Group group = new Group();
				// Requires the resource to have a root that holds a blocks list.
				for (IElement block : ((IbeeResource) resource).getRoot().giGetList("blocks")) {
					Node node = new Node();
					node.setSymbol(new Rect());
					// An attribute value of "200" puts the node at x 200, spanning 200 to 300 with
					// the fixed width of 100.
					node.setX(StringUtil.toInt(block.giGetAttribute("x"), 0));
					node.setY(StringUtil.toInt(block.giGetAttribute("y"), 0));
					node.setWidth(100);
					node.setHeight(50);
					node.setBackColor(BLOCK_COLOR);
					node.setElement(block);
					group.addNode(node);

					Text text = new Text();
					text.setText(block.giGetAttribute("name"));
					// The label sits inside the 100 by 50 rectangle: a block at (50, 50) gets its
					// text at (60, 65).
					text.setX(node.getX() + 10);
					text.setY(node.getY() + 15);
					group.addText(text);
				}
				Diagram diagram = new Diagram();
				diagram.addGroup(group);
				return diagram;
			}
		};
	}

	@Override
	public IToolbar getToolbar(IComponent component) {
		ToolBar toolbar = new ToolBar();
		toolbar.addItem(new TBElementItem("Block") {

			@Override
			public Object create(Object target, double x, double y) {
				IbeeResource resource = (IbeeResource) target;
				// A lambda cannot assign a local variable, so this one-slot array carries the new
				// element out of the recorded action.
				IElement[] created = new IElement[1];
				CommandUtil.executeRecorded(resource, () -> {
					created[0] = resource.create(SheetDomain.block);
					created[0].giSetAttribute("name", "Block");
					// The cast truncates toward zero, so a click at x 120.7 stores "120".
					created[0].giSetAttribute("x", String.valueOf((int) x));
					created[0].giSetAttribute("y", String.valueOf((int) y));
					resource.getRoot().giGetList("blocks").addElement(created[0]);
				}, null);
				return created[0];
			}

			@Override
			public boolean canCreate(Object target) {
				return true;
			}

			@Override
			public boolean isEnabled(Object target) {
				return true;
			}
		});
		return toolbar;
	}

	@Override
	public boolean canSelect(Object element) {
		return element instanceof IElement;
	}

	@Override
	public boolean canMove(Object element) {
		return element instanceof IElement;
	}

	@Override
	public boolean move(Object resource, List<Object> elements, double dx, double dy) {
		CommandUtil.executeRecorded((IbeeResource) resource, () -> {
			for (Object element : elements) {
				IElement block = (IElement) element;
				// With x "50" and dx 30.9, the stored x becomes "80"; all selected blocks are
				// shifted inside the same executeRecorded call.
				block.giSetAttribute("x", String.valueOf(StringUtil.toInt(block.giGetAttribute("x"), 0) + (int) dx));
				block.giSetAttribute("y", String.valueOf(StringUtil.toInt(block.giGetAttribute("y"), 0) + (int) dy));
			}
		}, null);
		return true;
	}

	@Override
	public boolean canDelete(Object element) {
		return element instanceof IElement;
	}

	@Override
	public boolean delete(Object resource, List<Object> elements) {
		IbeeResource res = (IbeeResource) resource;
		CommandUtil.executeRecorded(res, () -> {
			for (Object element : elements) {
				// Each block is taken out of the root's blocks list first and then removed from
				// the resource.
				res.getRoot().giGetList("blocks").removeElement((IElement) element);
				res.remove((IElement) element, true);
			}
		}, null);
		return true;
	}

	@Override
	public boolean hasEditorDialog(Object element) {
		return element instanceof IElement;
	}

	@Override
	public void openEditorDialog(Object element, IComponent component) {
		IElement block = (IElement) element;
		ElementPropertyDialog dialog = new ElementPropertyDialog(block);
		dialog.setTitle("Block");
		// Only the name is offered for editing, since x and y change by moving the node.
		dialog.addAttribute(block, "name", "Name");
		// blocks until the dialog is closed
		dialog.open();
		// When isValid is false, nothing is applied and the page is not refreshed.
		if (dialog.isValid()) {
			dialog.applyProperties(block.giGetResource());
			component.refreshPage();
		}
	}
}
