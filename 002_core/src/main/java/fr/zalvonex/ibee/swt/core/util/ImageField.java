/*
 * Shows an Image value in a Label placed after the optional text label; nothing flows back from
 * the widget.
 */
package fr.zalvonex.ibee.swt.core.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class ImageField extends FieldData<Image>
{
  /**
   * Hides the inherited m_label: createLabel fills the base one, while this one holds the image.
   */
  Label m_label;
  
  public ImageField(String key, String label, Image value)
  {
    super(key, label, value);
  }

  @Override
  public void updateUi()
  {
    if (m_label==null)
      return;
    // Compares references, so only a different Image object triggers setImage.
    if (m_label.getImage()!=m_value)
      m_label.setImage(m_value);
  }

  @Override
  public Control createContents(Composite parent)
  {
    createLabel(parent);
    m_label = new Label(parent, SWT.NONE);
    m_label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    return m_label;
  }

}
