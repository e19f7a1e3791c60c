/*
 * Offers a fixed list of values as a read-only drop-down, each shown by a label at the same index.
 * The options are kept as two parallel arrays, labels and values, and the selected index of the
 * combo is mapped back to a value by position. isNative chooses between a Combo and a CCombo.
 * Every later cast depends on that choice, so setNative has to come before createContents.
 * update_options needs the combo to exist already.
 */
package fr.zalvonex.ibee.swt.core.util;

import java.lang.reflect.Array;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Field content that offers a list of options.<br>
 * The created control is a read-only combo.
 *
 * 
 * @param <T>
 */
public class DropdownField<T> extends FieldData<T> {

    /**
     * labels[i] is the text shown for values[i]; both arrays must have the same length and order.
     */
    private String[] labels = null;
    private T[] values = null; 
    
    /**
     * Typed as Composite because it holds either a Combo or a CCombo.
     */
    private Composite combo;
    
    private boolean isNative = true;
    
    
    public DropdownField(String a_key, String title, List<String> labels, List<T> values, T default_value) {
    	super(a_key, title, default_value);
        
    	this.labels = new String[labels.size()];
        labels.toArray(this.labels);
        
        // The array takes the nearest class that holds every value, so get_enums() gives a T[]
        // that a caller can keep as such.
        Class<?> type = null;
        // Widens the type to a superclass until it holds each non-null value; for example, Integer
        // then Long values give Number, and Integer alone gives Integer.
        for (T v : values) {
            while (v != null && type != null && !type.isInstance(v)) type = type.getSuperclass();
            if (v != null && type == null) type = v.getClass();
        }
        // With an empty or all-null list the array type falls back to Object.
        this.values = (T[]) values.toArray((Object[]) Array.newInstance(type != null ? type : Object.class, 0));
	}
    
    public DropdownField(String a_key, String title, String[] labels, T[] values, T default_value) {
    	super(a_key, title, default_value);
        this.labels = labels;
        this.values = values;
    }
    
    public DropdownField(String a_key, String title, T[] values, T default_value) {
    	super(a_key, title, default_value);

        this.values = values;
        
        this.labels = new String[values.length];
        
        for (int i=0;i<values.length;i++) {
            // Labels come from each value's toString, so a null entry in values throws here.
            this.labels[i] = values[i].toString();
		}
	}
    /**
     * Linear search by equals; the first matching value gives its label, and no match or a null
     * value gives null.
     */
    public String getOption(Object value) {
    	if ( value == null ) return null;
    	int counter = 0;
    	for ( Object v: values) {
    		if (value.equals(v)) return labels[counter];
    		counter++;
    	}
    	return null;
    }
    /**
     * Replaces both arrays, refills the combo in label order, then reselects the current value if
     * it is still among the values.
     */
    public void update_options(String[] labels, T[] values) {
    	this.labels = labels;
        this.values = values;
        if (isNative) {
	        ((Combo)combo).removeAll();
	        for (String label : labels) {
				((Combo)combo).add(label);
			}
        } else {
        	((CCombo)combo).removeAll();
	        for (String label : labels) {
				((CCombo)combo).add(label);
			}
        }
        updateUi();
    }

    public String[] get_options() {
        return labels;
    }

    @Override
    public void updateUi() {
        // When the current value is not among the values (-1), the combo's selection is left
        // unchanged.
        int i = get_selection_index();
        if ( i >= 0 ) {
        	if (isNative) {
	            Combo cmb = (Combo)get_control();
	            if ( cmb == null ) return;
	            cmb.select(i);
        	} else {
        		CCombo cmb = (CCombo)get_control();
	            if ( cmb == null ) return;
	            cmb.select(i);
        	}
        }
    }

    @Override
    public Control createContents(Composite parent) {
        createLabel(parent);
        
        if (isNative) {
	        combo = new Combo(parent, SWT.READ_ONLY);
	        if ( values != null ) {
	            // Labels are added in order so that combo index i maps to values[i] in the
	            // listener below.
	            for (String value : labels) {
	                ((Combo)combo).add(value);
	            }
	        }
	        ((Combo)combo).addSelectionListener(new SelectionAdapter() {
	                        @Override
	                        public void widgetSelected(SelectionEvent e) {
	                            int index = ((Combo)combo).getSelectionIndex();
	                            // The index is -1 when nothing is selected, and then the value is
	                            // left as it is.
	                            if ( index >= 0) {
	                                set_value(values[index]);
	                            }
	                        }
		});
	        int i = get_selection_index();
	        if ( i >= 0 ) {
	            ((Combo)combo).select(i);
	        }
        } else {
        	combo = new CCombo(parent, SWT.READ_ONLY);
	        if ( values != null ) {
	            for (String value : labels) {
	                ((CCombo)combo).add(value);
	            }
	        }
	        ((CCombo)combo).addSelectionListener(new SelectionAdapter() {
	                        @Override
	                        public void widgetSelected(SelectionEvent e) {
	                            int index = ((CCombo)combo).getSelectionIndex();
	                            if ( index >= 0) {
	                                set_value(values[index]);
	                            }
	                        }
		});
	        int i = get_selection_index();
	        if ( i >= 0 ) {
	            ((CCombo)combo).select(i);
	        }
        }

        return combo;
    }

    /**
     * for clients that may need to know
     */
    public int get_selection_index() {
		// Returns the position of the first value equal to the current one, where null matches a
		// null entry; for example, values [A, null, B] with value B gives 2, and with value null
		// gives 1.
		if ( values == null ) return -1;
		int i=0;
		for (T next: values) {
		    if ( m_value == null && next == null)
		        return i;
		    
		    if ( m_value != null && next != null) {
		        if ( next.equals(m_value))
		            return i;
		        i++;
		    } else {
		        i++;
		    }
		}
		return -1;
	}

	public String[] get_enums_labels() {
		return labels;
	}
	public T[] get_enums() {
		return values;
	}
	
	public void setNative(boolean isNative) {
		this.isNative = isNative;
	}
}
