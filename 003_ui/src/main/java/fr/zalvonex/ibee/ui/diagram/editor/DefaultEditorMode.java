/*
 * Editor mode with no behaviour: each mouse handler returns false, meaning no ongoing action is
 * tied to the cursor, and init and dispose do nothing; the inherited mouseClick also returns
 * false.
 */
package fr.zalvonex.ibee.ui.diagram.editor;

import fr.zalvonex.ibee.ui.diagram.MouseButton;

/**
 * Editor mode that does nothing.
 */
public class DefaultEditorMode extends EditorMode {

	public DefaultEditorMode(DiagramEditor editor) {
		super(editor);
	}

	@Override
	public boolean mouseMove(double x, double y) {
		return false;
	}

	@Override
	public boolean mouseUp(double x, double y, MouseButton btn) {
		return false;
	}

	@Override
	public boolean mouseDown(double x, double y, MouseButton btn) {
		return false;
	}

	@Override
	public void init() {
		// Nothing to do
	}

	@Override
	public void dispose() {
		// Nothing to do
	}

}
