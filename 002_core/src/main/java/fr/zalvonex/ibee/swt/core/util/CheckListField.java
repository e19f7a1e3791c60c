package fr.zalvonex.ibee.swt.core.util;

import java.util.Arrays;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Field content that lets the user check any of the available values.<br>
 * The created control is a checkbox table.
 *
 * @param <T>
 */
public class CheckListField<T> extends FieldData<T[]> {
	
    /**
     * The checked elements in the table are the field's value, as an array.
     */
    private CheckboxTableViewer tableViewer;
    
    private T[] availables;
    
    public CheckListField(String a_key, String title, T[] availables, T[] choosen) {
        super(a_key, title, null);
        
        this.availables = availables;

        this.set_value(choosen);
    }
    
    /**
     * Does nothing until createContents has built the table, so the constructor's set_value works
     * without a control, nor while no value is set.
     */
    @Override
    public void updateUi() {
		if (tableViewer != null && get_value() != null) {
			tableViewer.setCheckedElements(get_value());
		}
	}

    @Override
    public Control createContents(Composite parent) {
    	createLabel(parent);
    	tableViewer = CheckboxTableViewer.newCheckList(parent, SWT.V_SCROLL);
		tableViewer.getTable()
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		tableViewer.setContentProvider(ArrayContentProvider.getInstance());
		tableViewer.setInput(availables);
		tableViewer.addCheckStateListener(new ICheckStateListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void checkStateChanged(CheckStateChangedEvent event) {
				// The whole value is replaced by a new array of the availables' type on every
				// check or uncheck, and listeners are then notified.
				Object[] checked = tableViewer.getCheckedElements();
				m_value = (T[]) Arrays.copyOf(checked, checked.length, availables.getClass());
				fireModified();
			}
		}); 
		
		
		return tableViewer.getControl();
    }


}
