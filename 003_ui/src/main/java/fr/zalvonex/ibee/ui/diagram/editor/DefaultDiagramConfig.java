/*
 * Editor configuration that allows creating a diagram but refuses every selection, move, deletion
 * and editor dialog, and adds no context menu entries. Toolbar and hover provider come back null,
 * so callers must cope with their absence.
 */
package fr.zalvonex.ibee.ui.diagram.editor;

import fr.zalvonex.ibee.core.diagram.DElement;
import fr.zalvonex.ibee.core.diagram.Diagram;
import fr.zalvonex.ibee.core.diagram.util.IDiagramCreator;
import fr.zalvonex.ibee.ui.component.IComponent;
import fr.zalvonex.ibee.ui.diagram.IHoverProvider;
import fr.zalvonex.ibee.ui.menu.IMenu;
import fr.zalvonex.ibee.ui.toolbar.IToolbar;
import fr.zalvonex.ibee.util.math.Frame;

import java.util.List;

/**
 * Default configuration for the diagram editor.
 * <br>A basic model is created. Editor operations do nothing.
 */
public class DefaultDiagramConfig implements IDiagramEditorConfig {

	@Override
	public IDiagramCreator getDiagramCreator() {
		// A new creator is built on each call; the resource passed to create is never read, and
		// every diagram gets the same fixed frame.
		return new IDiagramCreator() {
		
			@Override
			public Diagram create(Object resource) {
				Diagram d = new Diagram();
				d.setSize(new Frame(0, 0, 100, 100));
				
				return d;
			}
		};
	}

	@Override
	public IToolbar getToolbar(IComponent component) {
		return null;
	}

	@Override
	public boolean canDelete(Object object) {
		return false;
	}

	@Override
	public boolean delete(Object resource, List<Object> objects) {
		// Returning false reports that nothing was deleted, matching canDelete refusing every
		// object.
		return false;
	}

	@Override
	public boolean canSelect(Object object) {
		return false;
	}

	@Override
	public boolean hasEditorDialog(Object object) {
		return false;
	}

	@Override
	public void openEditorDialog(Object object, IComponent component) {
		// Nothing to do
	}

	@Override
	public boolean canMove(Object object) {
		return false;
	}

	@Override
	public boolean move(Object resource, List<Object> objects, double dx, double dy) {
		// Likewise false reports that no element moved, whatever the offsets.
		return false;
	}

	@Override
	public void addContextMenu(List<DElement> selectedDiagElements, IMenu parent, IComponent component) {
		// Nothing to do
	}

	@Override
	public IHoverProvider getHoverProvider() {
		return null;
	}

}
