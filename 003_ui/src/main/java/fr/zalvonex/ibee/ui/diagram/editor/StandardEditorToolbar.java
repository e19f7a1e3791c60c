package fr.zalvonex.ibee.ui.diagram.editor;

import fr.zalvonex.ibee.core.command.ExecutionException;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.ui.toolbar.IToolbar;
import fr.zalvonex.ibee.ui.toolbar.IToolbarItem;
import fr.zalvonex.ibee.ui.toolbar.ToolBar;
import fr.zalvonex.ibee.ui.toolbar.ToolbarItem;

/**
 * Builder for the standard diagram editor toolbar.
 */
public class StandardEditorToolbar {
	
	private IToolbar toolbar;
	/**
	 * Click handlers read this field when clicked, not when created, so setEditor must run before
	 * any click.
	 */
	private DiagramEditor editor;
	
	/**
	 * Sets the diagram editor to which the toolbar is associated.
	 * @param editor
	 */
	public void setEditor(DiagramEditor editor) {
		this.editor = editor;
	}
	
	/**
	 * Creates the toolbar
	 * @return standard editor toolbar
	 */
	public IToolbar create() {
		// Each call builds a new toolbar and replaces the one returned by getToolbar().
		toolbar = new ToolBar();
		
		IToolbarItem item = null;
		
		// Add undo to toolbar.
		item = new ToolbarItem("Undo", "img/ui/undo.svg") {
			@Override
			public void click() {
				try {
					// A failed undo is logged instead of propagated, and the diagram is rebuilt in
					// every case.
					editor.undo();
				} catch (ExecutionException e) {
					Logger.log(e);
				}
				editor.rebuildDiagram();
				editor.notifyModified();
			}
		};
		toolbar.addItem(item);
		
		// Add redo to toolbar.
		item = new ToolbarItem("Redo", "img/ui/redo.svg") {
			@Override
			public void click() {
				try {
					// Handled like undo: a failure is logged and the rebuild still runs.
					editor.redo();
				} catch (ExecutionException e) {
					Logger.log(e);
				}
				editor.rebuildDiagram();
				editor.notifyModified();
			}
		};
		toolbar.addItem(item);
		
		// Add zoom- to toolbar.
		item = new ToolbarItem("Zoom -", "img/ui/zoomminus2.svg") {
			@Override
			public void click() {
				editor.decZoom(1);
			}
		};
		toolbar.addItem(item);
		
		// Add zoom+ to toolbar.
		item = new ToolbarItem("Zoom +", "img/ui/zoomplus2.svg") {
			@Override
			public void click() {
				editor.incZoom(1);
			}
		};
		toolbar.addItem(item);
		
		// Add center to toolbar.
		item = new ToolbarItem("Center", "img/ui/icon_center_24x24.png") {
			@Override
			public void click() {
				editor.center();
			}
		};
		toolbar.addItem(item);
		
		return toolbar;
	}
	
	/**
	 * Gets the created toolbar.
	 * @return standard editor toolbar
	 */
	public IToolbar getToolbar() {
		return toolbar;
	}
	
}
