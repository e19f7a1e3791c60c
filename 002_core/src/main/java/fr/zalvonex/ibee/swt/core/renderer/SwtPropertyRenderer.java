/*
 * Builds editors for a list of properties in a two-column grid inside one bordered composite,
 * which the first render creates under the parent. Each later render or refresh disposes that
 * composite's children and rebuilds them from the stored list, so the composite, its layout data
 * and the list persist between calls. Text and checkbox properties go through field helpers whose
 * change listeners write the new value back and recolor the control by validity. Enum properties
 * use a read-only combo that writes the chosen index, and property types renderProperty does not
 * match add no widgets.
 */
package fr.zalvonex.ibee.swt.core.renderer;

import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.swt.core.util.CheckboxField;
import fr.zalvonex.ibee.swt.core.util.FieldData;
import fr.zalvonex.ibee.swt.core.util.StringField;
import fr.zalvonex.ibee.swt.core.util.SwtFieldCreator;
import fr.zalvonex.ibee.ui.property.CheckboxProperty;
import fr.zalvonex.ibee.ui.property.ElementProperty;
import fr.zalvonex.ibee.ui.property.EnumProperty;
import fr.zalvonex.ibee.ui.property.IProperty;
import fr.zalvonex.ibee.ui.property.IPropertyModificationListener;
import fr.zalvonex.ibee.ui.property.IPropertySheet;
import fr.zalvonex.ibee.ui.property.IPropertySheetRenderer;
import fr.zalvonex.ibee.ui.property.Property;
import fr.zalvonex.ibee.ui.property.TypedProperty;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SwtPropertyRenderer implements IPropertySheetRenderer {
	
	private Composite parent;
	
	private Composite composite;

	/**
	 * The list last given to render; refresh rebuilds from it.
	 */
	List<IProperty<?>> properties;
	
	/**
	 * Layout data for the composite; when none is given, the first render makes one that grabs
	 * horizontal space with a minimum width of 400.
	 */
	GridData style;
	
	public SwtPropertyRenderer(Composite parent) {
		this.parent = parent;
	}
	
	public SwtPropertyRenderer(Composite parent, GridData style) {
		this.parent = parent;
		this.style = style;
	}
	
	public void render(IPropertySheet sheet) {
		render(sheet.getProperties());
	}
	
	@Override
	public void render(IProperty<?> property) {
		// Wraps the single property so it replaces the whole sheet, like any other render.
		List<IProperty<?>> properties = new ArrayList<IProperty<?>>();
		properties.add(property);
		render(properties);
	}
	
	@Override
	public void render(List<IProperty<?>> properties) {
		
		this.properties = properties;
		
		// Only the first call creates the composite; later calls keep it and clear its children,
		// so the style set at creation stays in effect.
		if (this.composite != null) {
			for (Control ctrl : this.composite.getChildren()) {
				ctrl.dispose();
			}
		} else {
			this.composite = new Composite(parent, SWT.BORDER);
			this.composite.setLayout(new GridLayout(2, false)); 
			if (this.style == null) {
				this.style = new GridData();
				this.style.grabExcessHorizontalSpace = true;
				this.style.minimumWidth = 400;
			}
			this.composite.setLayoutData(this.style);
		}
		
		this.recreate();
		
		// Lays out all descendants so the new widgets get sized.
		this.composite.layout(true, true);
	}
	
	private void recreate() {
		for (IProperty<?> property : properties) {
			renderProperty(property, composite);
		}
	}
	
	public void renderProperty(IProperty<?> property, Composite parent) {
		if (property instanceof TypedProperty) {
			createTypedProperty((TypedProperty)property, parent);	
		} else if (property instanceof EnumProperty<?>) {
			EnumProperty<?> enumProperty = ((EnumProperty<?>)property);
			renderEnumProperty(enumProperty, parent);
		} else if (property instanceof ElementProperty) {
			ElementProperty elementProperty = ((ElementProperty)property);
			renderElementProperty(elementProperty, parent);
		} else if (property instanceof CheckboxProperty) {
			CheckboxProperty elementProperty = ((CheckboxProperty)property);
			renderCheckboxProperty(elementProperty, parent);
		}
	}
	
	private void createTypedProperty(final TypedProperty property, Composite parent) {
		final StringField field = new StringField(property.getName(), property.getLabel(), property.getValue());
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.minimumWidth = 200;
		// The field helper decides how many grid columns it spans.
		data.horizontalSpan = field.get_col_span();
		field.set_field_layout(data);
		field.add_modified_listener(new FieldData.I_Modified_Listener<String>() {
			@Override
			public void modified(String value) {
				property.setValue(value);
				updateField(property, field);
			}
		});
		SwtFieldCreator creator = new SwtFieldCreator();
		
		creator.create_field(field, parent);
		// Colors the new control once, so an invalid starting value shows yellow before any edit.
		updateField(property, field);	
	}
	
	/**
	 * Runs on the UI thread, where Display.getCurrent() returns the display; a valid property gets
	 * a white background and an invalid one yellow.
	 */
	private void updateField(IProperty<?> property, final FieldData<?> field) {
		final Control control = field.get_control();
		
		if (property.isValid()) {
			control.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		} else {
			control.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW));
		}
	}
	
	private void renderElementProperty(ElementProperty property, Composite parent) {
		IAttributeFeature attribute = property.getAttribute();
		Label label = new Label(parent, SWT.NONE);
		label.setText(attribute.getName() + ": ");
		GridData data = new GridData();
		data.horizontalIndent = 0;
		label.setLayoutData(data);
		
		Text text = new Text(parent, SWT.NONE);
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		
		text.setLayoutData(data);
	}
	
	private void renderEnumProperty(final EnumProperty<?> enumProperty, Composite parent) {
		/* create label */
		Label label = new Label(parent, SWT.NONE);
		label.setText(enumProperty.getLabel() + ": ");
		GridData data = new GridData();
		data.horizontalIndent = 0;
		label.setLayoutData(data);
		
		final Combo combo = new Combo(parent, SWT.READ_ONLY);
		for(String enumValue : enumProperty.getEnumLabels()) {
			combo.add(enumValue);
		}
		if(combo.getItemCount() == 0) combo.setEnabled(false);
		
		combo.setEnabled(enumProperty.getModifyable());
		
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalIndent = 20;
		combo.setLayoutData(data);
		
		// Values are matched by position: the combo entries come from getEnumLabels and the
		// current value is looked up in getEnums, so both lists must share one order.
		final Object [] objectValues = enumProperty.getEnums().toArray();
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				int index = combo.getSelectionIndex();
				if(index < 0) return;
				// Passes the chosen position to the property rather than the value itself.
				enumProperty.setValue(index);
			};
		});
		
		// Finds the position of the current value, where null matches a null entry and the last
		// match wins. For enums A, B, C and value B, i ends at 1; with no match it stays -1,
		// select ignores it and the combo shows no entry.
		int i = -1, ii = 0;
		for (Object objectValue: objectValues) {
			Object currentValue = enumProperty.getValue();
			if (currentValue == null && objectValue == null) {
				i = ii;
			}
			if (currentValue != null && objectValue != null && currentValue.equals(objectValue)) {
				i = ii;
			}
			ii++;
		}
		
		combo.select(i);
		
		@SuppressWarnings("unchecked")
		Property<Object> prop = (Property<Object>)enumProperty;
		// Only the enabled state follows later changes; the selected entry is not updated. A later
		// render or refresh disposes this combo, and the property keeps the listener.
		prop.addModificationListener(new IPropertyModificationListener<Object>() {
			public void propertyModified(IProperty<Object> property) {
				if (!combo.isDisposed()) combo.setEnabled(property.getModifyable());
			}
		});
		
	}
	
	private void renderCheckboxProperty(final CheckboxProperty property, Composite parent) {
		// A null value counts as unchecked.
		final CheckboxField field = new CheckboxField(property.getName(), property.getLabel(), Boolean.TRUE.equals(property.getValue()));
		field.add_modified_listener(new FieldData.I_Modified_Listener<Boolean>() {
			@Override
			public void modified(Boolean value) {
				property.setValue(value);
				updateField(property, field);
			}
		});
		SwtFieldCreator creator = new SwtFieldCreator();
		
		creator.create_field(field, parent);
		updateField(property, field);
	}

	/**
	 * Needs a prior render, since it uses the composite that render creates, and lays out from two
	 * levels above that composite.
	 */
	@Override
	public void refresh() {
		for (Control ctrl : this.composite.getChildren()) {
			ctrl.dispose();
		}
		this.recreate();
		this.composite.getParent().getParent().layout(true, true);
	}
}
