/*
 * Displays a String value in a Text with a title-inactive background, either single-line or
 * scrolling multi-line depending on the constructor flag. Values go only from m_value to the
 * widget: updateUi copies them when they differ, and no listener reads edits back.
 */
package fr.zalvonex.ibee.swt.core.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class LabelField extends FieldData<String>
{
 
  /**
   * Same object create() stores as m_control, kept typed as Text for updateUi.
   */
  protected Text m_text;
  protected boolean multi;
  
  public LabelField(String key, String label, String default_value)
  {
  	this(key,label,default_value,false);
  }
  public LabelField(String key, String label, String default_value,boolean multi_line)
  {
    super(key, label, default_value);
    multi = multi_line;
  }

  @Override
  public void updateUi()
  {
    if (m_text==null)
      return;
    
    if (m_value!=null)
    {
      if (!m_text.getText().equals(m_value))
      {
        m_text.setText(m_value);
      }
    }
    else
    {
      // Null shows as empty, and an already empty Text is left untouched.
      if (!m_text.getText().equals(""))
      {
        m_text.setText("");
      }
    }
  }
 
  @Override
  public Control createContents(Composite parent)
  {
    createLabel(parent);
    
    m_text = new Text(parent, multi?(SWT.V_SCROLL | SWT.MULTI):(SWT.SINGLE));
    // Fills both directions so a multi-line text can grow with its cell.
    m_text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    m_text.setBackground(m_text.getDisplay().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND));

    return m_text;
  }
  
  /**
   * Overrides the base getter to return the Text directly; it is null before createContents.
   */
  public Control get_text_field(){
  	return m_text;
  }

}
