/*
 * Builds an SWT Spinner for a ZSpinner and keeps the two in sync. Limits, value and increment are
 * copied from the model, the model is given the widget as its UI object, and each user change
 * writes the new value back to the model. When the model has a non-blank title, the spinner sits
 * in a two-column composite after a title label, and that composite is returned instead of the
 * spinner.
 */
package fr.zalvonex.ibee.swt.core.renderer;

import fr.zalvonex.ibee.ui.toolbar.IZSpinnerRenderer;
import fr.zalvonex.ibee.ui.z.ZSpinner;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class SwtZSpinnerRenderer implements IZSpinnerRenderer {
	
	private Composite parent;
	private Spinner swtSpinner;
	
	public SwtZSpinnerRenderer(Composite parent) {
		this.parent = parent;
	}

	@Override
	public Object renderSpinner(final ZSpinner spinner) {
		// A local copy, so swapping in the title composite does not change the renderer's parent.
		Composite parent = this.parent;
		String title = spinner.getTitle();
		
		if (title != null && title.trim().length() > 0) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(2,  false));
			parent = composite;
			
			Label txtTitle = new Label(composite, SWT.NONE);
			txtTitle.setText(title);
		}
					
		this.swtSpinner = new Spinner(parent, 16777217);
		swtSpinner.setToolTipText(spinner.getTitle());
		swtSpinner.setMaximum(spinner.getMax());
		swtSpinner.setMinimum(spinner.getMin());
		swtSpinner.setSelection(spinner.getValue());
		spinner.setUIObject(swtSpinner);
		swtSpinner.setIncrement(spinner.getIncrement());
		
		swtSpinner.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				spinner.setValue(swtSpinner.getSelection());
			}
		});
		
		// The caller gets the outermost control it must place: the composite when titled, the bare
		// spinner otherwise.
		if (title != null && title.trim().length() > 0) {
			return parent;
		}
			
		return swtSpinner;
	}

}
