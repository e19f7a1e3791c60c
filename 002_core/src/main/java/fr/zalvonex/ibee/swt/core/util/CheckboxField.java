package fr.zalvonex.ibee.swt.core.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Field content that supports switching a checkbox on and off.<br>
 * The created control is a SWT.CHECK button.
 * 
 *
 */
public class CheckboxField extends FieldData<Boolean> {
	
	/**
	 * The text beside the box. It must be set before createContents to appear.
	 */
	String m_checkbox_label;
	public CheckboxField(String key, String label, boolean isChecked) {
		super(key, label, isChecked ? Boolean.TRUE : Boolean.FALSE);
	}
	
	public boolean get_is_checked() {
		return m_value;
	}
	
	/**
	 * Pushes the value into the button; a null value clears it.
	 */
	@Override
	public void updateUi() {
		Button button = (Button)m_control;
		button.setSelection(Boolean.TRUE.equals(m_value));
	}

	public void set_checkbox_label(String label) {
		m_checkbox_label = label;
	}
	
	@Override
	public Control createContents(Composite parent) {
		
		createLabel(parent);
		
		final Button button = new Button(parent, SWT.CHECK);
		if ( m_checkbox_label != null)
			button.setText(m_checkbox_label);
		// The initial state comes from the value given to the constructor.
		button.setSelection(get_is_checked());
		
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				set_value(button.getSelection());
			}
		});
		
		return button;
	}
	

}
