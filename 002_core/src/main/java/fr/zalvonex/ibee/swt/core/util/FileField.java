/*
 * Edits a file or folder path as a String value, using a single-line Text and a Browse button
 * placed after the optional label. Typing pushes each change through set_value. The button opens
 * one of four SwtUtil dialogs, chosen by the folder and write-mode flags and seeded by
 * getPrePromptValue, and stores the picked path the same way. updateUi copies m_value into the
 * Text only when they differ, and set_value ignores equal values, so the two directions do not
 * loop.
 */
package fr.zalvonex.ibee.swt.core.util;

import fr.zalvonex.ibee.util.file.FileUtil;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class FileField extends FieldData<String>
{
  
	/**
	 * When true, Browse opens save-style dialogs instead of read-style ones.
	 */
	private boolean m_write_mode = false;
	private boolean m_is_folder = false;
	/**
	 * Extension without the dot. When set, it becomes the dialog filter and is forced onto the
	 * chosen path.
	 */
	private String automatic_file_extension = null;
	/**
	 * Passed only to the file save dialog; the folder dialogs never receive it.
	 */
	private boolean confirm_overwrite = true;
	/**
	 * Start location for the dialog when the current value points nowhere usable.
	 */
	private File defaultPromptDir = null;
	/**
	 * Read only inside createContents, so it must be set before the field is created.
	 */
	private boolean readOnly = false;
	private Button btnBrowse;

	public FileField(String key, String label, String default_value, boolean is_folder, boolean write_mode)
	{
	    super(key, label, default_value);
	    m_write_mode = write_mode;
	    m_is_folder = is_folder;
	}

	public void setReadOnly(boolean value)
	{
		readOnly = value;
	}
	public void confirm_overwrite(boolean value)
	{
	  confirm_overwrite = value;
	}
    /**
     * Same test as isValid: true when no added checker reports an error, including when there are
     * no checkers.
     */
    public boolean is_valid()
    {
        if (get_error_msg()==null)
            return true;
        return false;
    }
    public void set_automatic_file_extension(String extension)
    {
        automatic_file_extension = extension;
    }
    /**
     * Adds a FileExtensionChecker; its message is joined with any others in get_error_msg.
     */
    public void add_file_extension_checker(String extension)
    {
        add_field_checker(new FileExtensionChecker(extension));
    }
  /**
   * set_value can call this before creation, hence the null check.
   */
  public void updateUi()
  {
    Text text = (Text)m_control;
    if (text==null)
      return;
    if (m_value!=null)
    {
      // Skipping an equal write avoids a needless modify event that would run set_value again.
      if (!text.getText().equals(m_value))
      {
        text.setText(m_value);
      }
    }
    else
    {
      text.setText("");
    }
  }
  
  public boolean get_write_mode()
  {
    return m_write_mode;
  }
 
  public boolean get_is_folder()
  {
    return m_is_folder;
  }
  
  public Button get_btn_browse()
  {
    return btnBrowse;
  }
  
  /**
   * Returns the Text, which create() stores as m_control, so base enable and visibility calls act
   * on the Text; the button is reached through get_btn_browse.
   */
  @Override
  public Control createContents(Composite parent)
  {
    createLabel(parent);
    // Groups the Text and the Browse button so together they take one cell of the parent layout.
    Composite sub_c = new Composite(parent, SWT.NONE);
    sub_c.setLayout(SwtUtil.createLayout(2, 0));
    sub_c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    int style = SWT.BORDER|SWT.SINGLE;
    if(readOnly){
    	style |= SWT.READ_ONLY;
    }
    final Text text = new Text(sub_c, style);
    if(m_field_layout!=null){
      text.setLayoutData(m_field_layout);
    }
    else{
      // With no layout supplied, the created GridData is stored, so get_field_layout returns the
      // one in use.
      m_field_layout = new GridData(SWT.FILL, SWT.CENTER, true, false);
      text.setLayoutData(m_field_layout);
    }
    text.addModifyListener(new ModifyListener()
    {
      
      @Override
      public void modifyText(ModifyEvent e)
      {
        // Every keystroke updates m_value; set_value drops an equal value and otherwise fires the
        // modified listeners.
        set_value(text.getText());
      }
    });
    
    btnBrowse = new Button(sub_c, SWT.NONE);
    btnBrowse.setText("Browse ... ");
    
    GridData grid_data = new GridData(); 
    // Sets the button apart from the Text and gives it a minimum width of 100 pixels.
    grid_data.horizontalIndent=10;
    grid_data.minimumWidth = 100;
    btnBrowse.setLayoutData(grid_data);
    btnBrowse.addSelectionListener(new SelectionAdapter()
    {
      
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        String file_name = null;

        String dlg_title = "Select "+get_label();
        String[] ext = null;
        // For extension "csv" the dialog filter becomes "*.csv".
        if (automatic_file_extension != null)
        {
            ext = new String[] { "*." + automatic_file_extension };
        }
        // The folder and write flags pick one of four dialogs; only the file save dialog receives
        // confirm_overwrite.
        if (get_is_folder())
        {
          if (get_write_mode())
          {
            file_name = SwtUtil.prompt_dir_path_save(dlg_title, getPrePromptValue(), parent.getShell(), ext);
          }
          else
          {
            file_name = SwtUtil.prompt_dir_path_read(dlg_title,getPrePromptValue(), parent.getShell(), ext);
          }
        }
        else
        {
          if (get_write_mode())
          {
            file_name = SwtUtil.prompt_file_path_save(dlg_title, getPrePromptValue(), parent.getShell(), confirm_overwrite, ext, null);
          }
          else
          {
            file_name = SwtUtil.prompt_file_path_read(dlg_title, getPrePromptValue(), parent.getShell(), ext, null);
          }
        }
        // A null or empty result leaves the value unchanged.
        if (file_name != null && file_name.length() > 0)
        {
            // The automatic extension replaces whatever extension the chosen name had, via
            // FileUtil.
            if (automatic_file_extension!=null)
              file_name = FileUtil.replaceExtension(file_name, automatic_file_extension);
          set_value(file_name);
          updateUi();
        }
      }
    });
    return text;
  }
  
  /**
   * Picks where the dialog opens: the current value if it exists or its parent directory exists,
   * else the default directory, else null. Example: value "/data/out.csv" with /data present but
   * no file yet returns "/data/out.csv".
   */
  private String getPrePromptValue()
  {
    final String v = this.get_value();
    if(v!=null && v.length()>0)
    {
      File test = new File(v);
      if (test.exists())
        return v;
      File parentTest = test.getParentFile();
      if (parentTest!=null)
      {
        if (parentTest.exists() && parentTest.isDirectory())
          return v;
      }
    }
    // Reached for null or empty values and for paths whose parent is missing or not a directory.
    if (defaultPromptDir==null)
      return null;
    return defaultPromptDir.getAbsolutePath();
  }
  
  public void setDefaultPromptDir(File dir)
  {
    this.defaultPromptDir = dir;
  }

}
