package fr.zalvonex.ibee.swt.core.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * This is the top level class for defining easy to use ui data fields.
 *
 * @param <T>
 */
public abstract class FieldData<T>
{
  
  public Control get_text_field() {
		return m_control;
	}

  boolean enabled = true;
  boolean visible = true;
	protected Object m_label_layout;
	protected Object m_field_layout;
	private List<I_Modified_Listener<T>> m_listener = new ArrayList<I_Modified_Listener<T>>();
	private List<I_Modified_Listener<Boolean>> m_blistener = new ArrayList<I_Modified_Listener<Boolean>>();
  
  /**
   * The key of the field. 
   */
  public String m_key;
  
  /**
   * The number of columns that this field will span. 
   */
  protected int m_col_span = 1;
  
  /**
   * The label associated to the field.  
   */
  public String m_label_str = "";
  
  /**
   * The current value of the field. 
   */
  public T m_value = null;

  /**
   * Checked or not (for checkbox field) 
   */
  public Boolean m_checked = null;

  /**
   * the minimum number of row that the text box will span 
   * this is used for multi line text field (file lists, large strings , etc ...). 
   */
  public int m_rows = 2;
  
  /**
   * The Ui control used for the edition or display of the data.  
   */
  protected Control m_control;
  
  /**
   * the Ui control used to display the label (name) of the parameter. 
   */
  protected Label m_label;
  protected Button m_Button;
  
  private List<Field_Checker<T>> m_field_checker = null;


  public FieldData()
  {
  }

  
  /**
   * check if the associated data is ok . 
   * @return
   */
  public boolean get_validate(){
    return true;
  }
  
  
  public Object get_field_layout(){
    return m_field_layout;
  }
  
  public Object get_label_layout(){
  	return m_label_layout;
  }

  public void set_description_layout(Object layout){
    this.m_label_layout = layout;
  }
  public void set_field_layout(Object layout){
    this.m_field_layout = layout;
  }

  public void add_modified_listener(I_Modified_Listener<T> l)
  {
  	m_listener.add(l);
  }
	public void add_checked_listener(I_Modified_Listener<Boolean> l)
	  {
	  	m_blistener.add(l);
	  }
  
  public String get_key()
  {
    return m_key;
  }
  
  public T get_value()
  {
    return m_value;
  }
  
  public int get_col_span()
  {
    return m_col_span;
  }

  public String get_label()
  {
    return m_label_str;
  }
  
  public final Control get_control()
  {
    return m_control;
  }
  
  /**
   * Equal values (both null, or equals()) return early without updateUi or fireModified. This
   * stops a loop when updateUi writes to a widget whose modify listener calls set_value again.
   */
  public void set_value(T value)
  {
  	if (m_value==null && value==null)
  		return;
  	if ((m_value!=null) && value!=null)
  	{
  		if (m_value.equals(value))
  			return;
  	}

  	// The value is stored before updateUi and fireModified, so the widget and the listeners both
  	// see the new value.
  	m_value = value;
  	
  	updateUi();
  	fireModified();
  }
  public void set_label(String label)
  {
    m_label_str = label;
    
    if(m_label!=null){
      m_label.setText(label+ ": ");
    }
    if(m_Button!=null){
      m_Button.setText("Python"+"   "+label+ ": ");
    }
  }
  public List<Field_Checker<T>> get_field_checker()
  {
    // With no checker added this returns a fresh empty list each time. Anything added to it is
    // lost, so use add_field_checker.
    if (m_field_checker == null)
      return new ArrayList<FieldData.Field_Checker<T>>();
    return m_field_checker;
  }
  
  public void add_field_checker(Field_Checker<T> checker)
  {
    if (m_field_checker == null)
      m_field_checker = new ArrayList<FieldData.Field_Checker<T>>();
    
    m_field_checker.add(checker);
  }
  
  /**
   * primary constructor for data fields.  
   * @param key
   * @param label
   * @param default_value
   */
  public FieldData(String key, String label, T default_value )
  {
    m_key = key ;
    
    m_label_str = label;
    this.m_value = default_value;
  }
  
  
  /**
   * add a field check to the current set of field checks that forces the given data field 
   * to be not null or empty if it is of type string . 
   */
  public void add_no_empty_field_checker(){
    // The check reads this field's m_value directly, not the field argument. A blank string (e.g.
    // "  ") or null fails.
    add_field_checker(new Field_Checker<T>(){
      @Override
      public String get_error_msg(FieldData<T> field) {
        if(m_value instanceof String)
        {
          if(((String) m_value).trim().length()>0){
            return null;
          }
        }
        else if(m_value!=null ){
          return null;
        }
        return "Value must not be empty";
      }
    });
  }
  
  public Boolean isChecked()
  {
    return m_checked;
  }
 
  public void setChecked(Boolean checked)
  {
     m_checked=checked;
  }

  public boolean isValid()
  {
    if(get_error_msg()==null){
      return true;
    }
    return false;
  }
  
  /**
   * Each failing checker adds its message plus "\n". The method returns null when every checker
   * passes or when there are none.
   */
  public String get_error_msg()
  {
    List<Field_Checker<T>> field_checker = get_field_checker();
    StringBuilder problem_report = new StringBuilder();
    boolean ok = true;
    for (Field_Checker<T> checker : field_checker)
    {
      String msg = checker.get_error_msg(this);
      if (msg!=null)
      {
        ok = false;
        problem_report.append(msg);
        problem_report.append("\n");
      }
    }
    if (ok)
      return null;
    else
      return problem_report.toString();
  }
  
  /**
   * update the Ui to reflect the state of the underlying value. 
   */
  public abstract void updateUi();
  
  /**
   * Create the Ui control (s) that will be used to edit the data associated
   * to the current FieldData. 
   * 
   * @param parent
   * @return
   */
  public final Control create(Composite parent)
  {
    // createContents must run first so m_control exists. Then a disable or hide requested before
    // creation is applied, and updateUi shows the value held so far.
    m_control = createContents(parent);
    if(!enabled){
      doEnable(false);
    }
    if(!visible){
      doVisible(false);
    }
    updateUi();
    
    return m_control;
  }
  
 
  protected void createLabel(Composite parent)
  {
    if (m_label_str != null)
    {
    	// The check button appears only when m_checked is non-null on a StringField. In that case
    	// m_label stays null and no label layout data is set.
    	if((isChecked()!= null)&& (this instanceof StringField)){
    	  m_Button = new Button(parent, SWT.CHECK);
    		m_Button.setText("Python   "+ " "+m_label_str+ ": ");
    	}
    	else{
    		m_label = new Label(parent, SWT.NONE);
        m_label.setText(m_label_str + ": ");
        if(m_label_layout!=null){
          m_label.setLayoutData(m_label_layout);
        }
        else{
          m_label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        }
    	}

    }
    else{
      // With no label, the field spans two columns, taking the label's column too.
      m_col_span =2;
    }
  }
  
  /**
   * create the Ui contents associated to the current data field  and return 
   * the minimum element as control. 
   * @param parent
   * @return
   */
  public abstract Control createContents(Composite parent);

  
  /**
   * Enable/disable the field 
   * @param value
   */
  public void setEnabled(boolean value) {
    // Before create() this only records the flag; create() applies it later.
    enabled = value;
    doEnable(enabled);
  }
  
  /**
   * Make the field visible/invisible
   * @param value
   */
  public void setVisible(boolean value) {
    // Before create() the control is null, so the visibility is only recorded; create() applies it.
    visible = value;
    doVisible(visible);
  }

  
  /**
   * enable or disable the edition control, if it has been created.
   */
  protected void doEnable(boolean v)
  {
    if(m_control== null){
      return;
    }
    m_control.setEnabled(v);
  }
  protected void doVisible(boolean v)
  {
    if(m_control== null){
      return;
    }
    
    m_control.setVisible(v);
    if(m_label!=null){
      m_label.setVisible(v);
    }
  }

  protected void fireModified()
  {
  	for (I_Modified_Listener<T> l : m_listener){
  		l.modified(m_value);
  	}
  }
  protected void fireChecked()
  {
  	for (I_Modified_Listener<Boolean> l : m_blistener){
  		l.modified(m_checked);
  	}
  }
  /**
   * A listener used to handle the modification of data field. 
   * @param <T>
   */
  public static interface I_Modified_Listener<T>
  {
    public void modified(T value);
  }
  
  public static interface Field_Checker<T>
  {
    public String get_error_msg(FieldData<T> field);
  }
}
