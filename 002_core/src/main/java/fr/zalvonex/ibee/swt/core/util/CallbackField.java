/*
 * Form field whose value comes from a callback rather than from typing. createContents adds a
 * label and then a row with a text box, a browse button and, optionally, a reset button. Browse
 * asks the callback for a new value and stores it; updateUi asks the callback how to show the
 * current value as text.
 */
package fr.zalvonex.ibee.swt.core.util;

import fr.zalvonex.ibee.swt.core.image.ImageUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class CallbackField<T> extends FieldData<T> {
	/**
	 * Read only by createContents, so it must be set before the field is built.
	 */
	boolean allow_reset_null = false;
	public void set_allow_reset_null(boolean allow_reset_null) {
		this.allow_reset_null = allow_reset_null;
	}
	
	private IButtonPressed <T> m_call_back;
	
	
	/**
	 * When false, the text box is created read-only; like allow_reset_null it has effect only
	 * before createContents.
	 */
	private boolean writeable = true;
	
	public void set_writeable(boolean _writeable) {
		writeable = _writeable;
	}
	
	public CallbackField(String a_key, String title, T value, IButtonPressed<T> call_back) {
        super(a_key,title,value);
        m_call_back = call_back;
    }

	@Override
    public void updateUi() {
		// A null from the callback is shown as an empty box.
		String t = m_call_back.getText(m_value);
		if ( t == null) t = "";
        
        // Casts m_control to Text, matching the control that createContents returns; the text is
        // only replaced when it differs from what is shown.
        if ( !((Text)m_control).getText().equals(t)) {
        	((Text)m_control).setText(t);
        }
    }
	
    @Override
    public Control createContents(Composite parent) {
    	createLabel(parent);
    	
    	// Two columns hold the text and browse button; allowing reset adds a third for the reset
    	// button, so three in that case.
    	int nrColumns = 2;
    	if ( allow_reset_null)
    		nrColumns++;
    	
    	Composite sub_c = new Composite(parent, SWT.NONE);
    	sub_c.setLayout(SwtUtil.createLayout(nrColumns, SWT.NONE));
    	GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
    	sub_c.setLayoutData(grid_data);
    	
    	int style = SWT.BORDER;
		if ( ! writeable ) style |= SWT.READ_ONLY;
    	
        final Text text = new Text(sub_c, style);
        grid_data = new GridData(GridData.FILL_HORIZONTAL);
        text.setLayoutData(grid_data);
        Button btn = new Button(sub_c, SWT.None);
        btn.setText("browse ... ");
        grid_data = new GridData();
        grid_data.horizontalIndent = 10;
        btn.setLayoutData(grid_data);
        btn.addSelectionListener(new SelectionAdapter(){
        	@Override
        	public void widgetSelected(SelectionEvent e) {
        		// The callback receives the field itself, so it can read the current value before
        		// choosing a new one.
        		T object = m_call_back.getValue(CallbackField.this);
        		set_value(object);
        	}
        });
        
        if ( allow_reset_null ) {
        	btn = new Button(sub_c, SWT.None);
        	btn.setImage(ImageUtil.getBitmapImage("img/cancel.png", CallbackField.class));
        	btn.setToolTipText("Reset");
        	btn.addSelectionListener(new SelectionAdapter(){
        		@Override
        		public void widgetSelected(SelectionEvent e) {
        			// Clears the value; the callback's getText must then cope with a null value.
        			set_value(null);
        		}
        	});
        }

        return text;
    }

    public interface IButtonPressed<T> {
    	
    	/**
    	 * return the text to be shown in the text control
    	 * @param value
    	 * @return
    	 */
    	public String getText(T value);
    	
    	/**
    	 * get a new value for the field
    	 * @param current_value
    	 * @return
    	 */
    	public T getValue(FieldData<T> current_value);
    }
}
