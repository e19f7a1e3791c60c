/*
 * Toolbar panel placed on an SWT composite; its renderer is built on that composite at the first
 * getToolbarRenderer call and reused afterwards.
 */
package fr.zalvonex.ibee.swt.core.panel;

import fr.zalvonex.ibee.swt.core.renderer.SwtToolbarRenderer;
import fr.zalvonex.ibee.ui.toolbar.Direction;
import fr.zalvonex.ibee.ui.toolbar.IToolbarRenderer;
import fr.zalvonex.ibee.ui.toolbar.ToolbarPanel;

import org.eclipse.swt.widgets.Composite;

public class SwtToolbarPanel extends ToolbarPanel {
	
	private Composite parent;
	private IToolbarRenderer renderer;
	
	public SwtToolbarPanel(Composite parent, Direction direction) {
		super(direction);
		this.parent = parent;
	}
	
	@Override
	public IToolbarRenderer getToolbarRenderer() {
		if(renderer == null) {
			renderer = new SwtToolbarRenderer(parent);
		}
		return renderer;
	}

}
