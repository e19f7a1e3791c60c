/*
 * Edits an Integer through a Spinner bounded by min and max. Each spinner change goes through
 * set_value. updateUi writes m_value back only when the selection differs, and set_value ignores
 * equal values, so the two do not loop.
 */
package fr.zalvonex.ibee.swt.core.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Spinner;

public class IntegerField extends FieldData<Integer> {
	/**
	 * Default range is 0 to 100. setMin and setMax take effect only if called before
	 * createContents, which copies them into the spinner.
	 */
	int min = 0;
	int max = 100;

	public IntegerField(String key, String label, int default_value) {
		super(key, label, default_value);
	}

	@Override
	public void updateUi() {
		if (m_control == null)
			return;
		if (m_value != null) {
			// setSelection clamps to the spinner's bounds, so a default of 150 with max 100 shows
			// 100.
			if (((Spinner) m_control).getSelection() != m_value.intValue()) {
				((Spinner) m_control).setSelection(m_value.intValue());
			}
		} else {
			// A null value resets a spinner with non-empty text to selection 0.
			if (!((Spinner) m_control).getText().equals("")) {
				((Spinner) m_control).setSelection(0);
			}
		}
	}
	public void setMin(int min){
		this.min = min;
	}
	public void setMax(int max){
		this.max = max;
	}
	public Control createContents(Composite parent) {

		createLabel(parent);
		int style = SWT.BORDER;
		final Spinner spinner = new Spinner(parent, style);
		// Keeps the spinner's current selection and sets the bounds, zero decimal digits, step 1
		// and page step 10; create() then calls updateUi to apply m_value.
		spinner.setValues(spinner.getSelection(), min, max, 0, 1, 10);
		if(m_field_layout!=null){
      spinner.setLayoutData(m_field_layout);
    }
    else{
      m_field_layout = new GridData(SWT.FILL, SWT.CENTER, true, false);
      spinner.setLayoutData(m_field_layout);
    }

		spinner.addModifyListener(new ModifyListener()
		{
			
			public void modifyText(ModifyEvent e) {
				int value = spinner.getSelection();
				set_value(Integer.valueOf(value));
			}
		});
		return spinner;
	}
}
