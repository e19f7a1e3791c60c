/*
 * Edits a Number subtype as free text, which is parsed and range-checked against min and max. Two
 * listeners work together. On each keystroke, the text is parsed and either stored or the box is
 * tinted red. On focus loss, the text is parsed again; on failure the last stored value is
 * restored, and on success the value is stored only when the field's checkers report no error.
 * updateUi writes m_value's toString back only when it differs, so the echo into the modify
 * listener finds an equal value and stops.
 */
package fr.zalvonex.ibee.swt.core.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * a field dedicated to encoding numbers such as Integer, Double, Long, ...
 * @param <T>
 */
public class NumberField<T extends Number> extends FieldData<T>
{
	private boolean readOnly = false;
	/**
	 * Bounds are inclusive and default to unbounded; both listeners compare them with doubleValue.
	 */
	private double min = Double.NEGATIVE_INFINITY;
	private double max = Double.POSITIVE_INFINITY;
 
	public NumberField(String key, String label, T default_value )
	{
		super(key, label, default_value);
	}
  
  /**
   * Read each time an event fires, so it may be called before or after creation.
   */
  public void setMinMax(double min,double max){
  	this.min = min;
  	this.max = max;
  }
 
	@Override
	public Control createContents(Composite parent)
	{
	  createLabel(parent);

    int style = SWT.BORDER ;
    if(readOnly)
      style |= SWT.READ_ONLY;
    
		final Text m_value_field =  new Text(parent, style);
		
    if(m_field_layout!=null){
      m_value_field.setLayoutData(m_field_layout);
    }
    else{
      m_field_layout = new GridData(SWT.FILL, SWT.CENTER, true, false);
      m_value_field.setLayoutData(m_field_layout);
    }
		
		m_value_field.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			 {
			  try{
			    Number value;
			    // The parse type follows the current m_value: a Double, Long or Float value parses
			    // as its own type. A null value or any other type parses as Integer, so "1.5" is
			    // rejected there.
			    if(m_value instanceof Double){
			      value = Double.valueOf(m_value_field.getText());
			    }
			    else if(m_value instanceof Long){
			      value = Long.valueOf(m_value_field.getText());
			    }
			    else if(m_value instanceof Float){
			      value = Float.valueOf(m_value_field.getText());
			    }
			    else {
			      value = Integer.valueOf(m_value_field.getText());
			    }
			    
			    // Out-of-range values take the same path as parse errors. Example: with
			    // setMinMax(0, 10) and an Integer value, typing "12" parses but exceeds 10, so the
			    // box turns red and m_value keeps its old number.
			    if(value.doubleValue()<min ||value.doubleValue()>max){
			      throw new Exception();
			    }
				    set_value((T)value);
			    }
			    catch (Exception ex) {
			      // Tints the box red and returns without touching m_value.
			      m_value_field.setBackground(new Color(null, 255, 100, 100));
						return;
					}
					// Passing null restores the platform default background after a successful
					// store.
					m_value_field.setBackground(null);
			 }
			 
		});
		
		// Focus loss replaces text that the modify listener rejected.
		m_value_field.addFocusListener( new FocusAdapter()
    {
      @Override
      public void focusLost(FocusEvent e)
      {
				Number value;
			  try{
			    // On focus loss, Integer values parse as Integer, Long as Long, Float as Float,
			    // everything else as Double. Rejected text is replaced by the current value.
			    if( m_value instanceof Integer){
			      value = Integer.valueOf(((Text)m_control).getText());
			    }
			    else if(m_value instanceof Long){
			      value = Long.valueOf(((Text)m_control).getText());
			    }
			    else if(m_value instanceof Float){
			      value = Float.valueOf(((Text)m_control).getText());
			    }
			    else {
			      value = Double.valueOf(((Text)m_control).getText());
			    }
			    if(value.doubleValue()<min ||value.doubleValue()>max){
			      throw new Exception();
			    }
			  }
				catch (Exception ex) {
				((Text)m_control).setText(m_value != null ? m_value.toString() : "");
					// Example: with Integer value 5, the text "7.5" fails Integer parsing, so the
					// box is set back to "5".
					return;
				}
				// The checkers test the stored m_value, not the parsed text; any message blocks
				// the store.
				String msg= get_error_msg();
				if(msg==null){
				set_value((T)value);
				}
      }
    });
		return m_value_field;
	}
 
	protected void doEnable(boolean v)
	{
	  if(m_control== null){
	    return;
	  }
		m_control.setEnabled(v);
	}
 
	@Override
	public void updateUi()
	{
    if(m_control== null){
      return;
    }
	 
		String txt = "";
		
		if (m_value!=null)
		{
			// Formatting uses toString, so a Double 2 shows as "2.0" and parses back to an equal
			// value.
			txt = m_value.toString();
		}
		Text m_value_field = (Text)m_control;
		// Skipping an equal write keeps the modify listener from parsing the same text again.
		if (!m_value_field.getText().equals(txt))
		{
			m_value_field.setText(txt);
		}
	}
	
}
