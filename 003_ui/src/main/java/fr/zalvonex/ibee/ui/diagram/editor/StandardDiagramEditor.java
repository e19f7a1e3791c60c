/*
 * Diagram editor whose undo and redo act on the command stack chosen by getCommandStack.
 */
package fr.zalvonex.ibee.ui.diagram.editor;

import fr.zalvonex.ibee.core.command.CommandStack;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.ui.diagram.DiagramPanel;

/**
 * Standard diagram editor.
 */
public class StandardDiagramEditor extends DiagramEditor {

	/**
	 * Constructor.
	 * @param diagramPanel diagram panel
	 * @param diagramEditorConfig diagram editor configuration
	 */
	public StandardDiagramEditor(DiagramPanel diagramPanel, IDiagramEditorConfig diagramEditorConfig) {
		super(diagramPanel, diagramEditorConfig);
	}

	@Override
	protected void redo() {
		getCommandStack().redo();
	}

	@Override
	protected void undo() {
		getCommandStack().undo();
	}

	@Override
	public CommandStack getCommandStack() {
		// The superclass stack wins when set; otherwise the model is cast to IbeeResource and its
		// editing domain's stack is used, so a model of another type throws ClassCastException
		// here.
		CommandStack cmdStack = super.getCommandStack();
		if (cmdStack != null)
			return cmdStack;
		
		IbeeResource ibeeResource = (IbeeResource) model;
		return ibeeResource.getEditingDomain().getCommandStack();
	}

}
