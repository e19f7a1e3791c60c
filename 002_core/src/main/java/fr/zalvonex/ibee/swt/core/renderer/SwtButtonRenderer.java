/*
 * Creates one SWT button per render call inside the fixed parent, labels it with the model
 * button's text and stores the widget back on the model. A selection on the widget fires the
 * model's click with the event's x and y.
 */
package fr.zalvonex.ibee.swt.core.renderer;

import fr.zalvonex.ibee.ui.z.ZButton;
import fr.zalvonex.ibee.ui.z.renderer.AZComponent;
import fr.zalvonex.ibee.ui.z.renderer.IZButtonRenderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class SwtButtonRenderer implements IZButtonRenderer {

	private Composite parent;

	public SwtButtonRenderer(Composite parent) {
		this.parent = parent;
	}

	@Override
	public void render(AZComponent component) {
		ZButton zBtn = (ZButton)component;
		render(zBtn);
	}
	
	public Object render(final ZButton zBtn) {
		Button swtBtn = new Button(parent, SWT.NONE);
		swtBtn.setText(zBtn.getText());
		swtBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				zBtn.fireClick(e.x, e.y);
			}
		});
		
		zBtn.setUIObject(swtBtn);
		return swtBtn;
	}
}
