/*
 * Builds an SWT form from a PropertyDialog's property sheet and keeps each field and its property
 * in step through listeners in both directions. createContents walks the properties in sheet order
 * and sends each string, enum, integer, checkbox or multi-value property to a builder that makes
 * the field, wires its listeners and hands it to SwtFieldCreator to make the widgets. After each
 * edit, updateField paints the control yellow when the field validates and the property is
 * invalid, and updateDoneButton enables the done button only while no critical property is
 * invalid. done applies the same rule, then doDone marks the dialog valid and calls its close
 * handler if one is set.
 */
package fr.zalvonex.ibee.swt.core.dialog;

import fr.zalvonex.ibee.swt.core.util.CheckListField;
import fr.zalvonex.ibee.swt.core.util.CheckboxField;
import fr.zalvonex.ibee.swt.core.util.DropdownField;
import fr.zalvonex.ibee.swt.core.util.FieldData;
import fr.zalvonex.ibee.swt.core.util.FileField;
import fr.zalvonex.ibee.swt.core.util.IntegerField;
import fr.zalvonex.ibee.swt.core.util.StringField;
import fr.zalvonex.ibee.swt.core.util.SwtFieldCreator;
import fr.zalvonex.ibee.ui.dialog.IDialogDesc;
import fr.zalvonex.ibee.ui.dialog.PropertyDialog;
import fr.zalvonex.ibee.ui.property.CheckboxProperty;
import fr.zalvonex.ibee.ui.property.EnumProperty;
import fr.zalvonex.ibee.ui.property.IProperty;
import fr.zalvonex.ibee.ui.property.IPropertyModificationListener;
import fr.zalvonex.ibee.ui.property.IntegerProperty;
import fr.zalvonex.ibee.ui.property.MultiValueProperty;
import fr.zalvonex.ibee.ui.property.StringProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SwtPropertyDlg extends ADialog {

    /**
     * Source of the title, the property sheet and the close handler; doDone also marks it valid.
     */
    private PropertyDialog dialog;

    /**
     * Created fresh in createContents, so every create*Property builder must run after that point.
     */
    private SwtFieldCreator creator;

    /**
     * set_enum appends into whichever list this field references at that moment;
     * createStringProperty reassigns it to the property's own enum list for each plain single-line
     * string property.
     */
    private List<String> list_enum = new ArrayList<>();

    public void set_enum(List<String> list_enum) {
        this.list_enum.addAll(list_enum);
    }

    public SwtPropertyDlg(PropertyDialog dialog, Shell parent) {
        super(parent, dialog.getTitle());
        this.dialog = dialog;
    }

    @Override
    public void createContents(Composite parent) {
        this.creator = new SwtFieldCreator();

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Two columns; each field sets its horizontalSpan from get_col_span, so a field can fill
        // one or both columns.
        composite.setLayout(new GridLayout(2, false));

        // Sheet order gives row order; a property of any other type gets no field and no row.
        for (IProperty<?> property : dialog.getPropertySheet().getProperties()) {
            if (property instanceof StringProperty) {
                createStringProperty((StringProperty) property, composite);
            } else if (property instanceof EnumProperty) {
                createEnumProperty((EnumProperty<?>) property, composite);
            } else if (property instanceof IntegerProperty) {
                createIntegerProperty((IntegerProperty) property, composite);
            } else if (property instanceof CheckboxProperty) {
                createCheckboxProperty((CheckboxProperty) property, composite);
            } else if (property instanceof MultiValueProperty) {
                createCheckListProperty((MultiValueProperty<?>) property, composite);
            }
        }

        composite.setSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        // The done button's state is first set after this call, since updateDoneButton does
        // nothing while btn_done is null.
        super.createCtrl(parent);

        // Preferred size of the whole parent, buttons included, compared with the primary monitor:
        // on a 1080-pixel-high screen a 600-pixel form exceeds 540 and the height is capped.
        final Point p = parent.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        final Rectangle bounds = Display.getCurrent().getPrimaryMonitor().getBounds();

        // Limit the dialog height to half the screen
        if (p.y > 0.5 * bounds.height)
            super.initSize(-1, 0.5);

        // Reflects the validity of the initial values before any edit.
        updateDoneButton();

        super.setDoPack(true);
    }

    private void createIntegerProperty(IntegerProperty property,
            Composite parent) {

        // A null value is shown as 0; the property stays null until the user edits the field.
        int value = (property.getValue() != null) ? property.getValue() : 0;
        final IntegerField field = new IntegerField(
                "value",
                property.getLabel(),
                value);
        field.setMin(property.getMin());
        field.setMax(property.getMax());

        final GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = field.get_col_span();
        field.set_field_layout(data);

        // setValue must come before updateField, because updateField reads the property's isValid.
        field.add_modified_listener(new FieldData.I_Modified_Listener<Integer>() {

            @Override
            public void modified(Integer value) {
                property.setValue(value);

                updateField(property, field);
                updateDoneButton();
            }
        });

        creator.create_field(field, parent);
        // Colours the control once for the initial value, since the listener only fires on edits.
        updateField(property, field);
    }

    private void createStringProperty(StringProperty property, Composite parent) {
        final FieldData<String> field;

        // The flags are compared by identity with Boolean.TRUE, so a missing key reads as false;
        // an autoboxed true matches because boxing returns Boolean.TRUE.
        if ((property.getData(PropertyDialog.SET_IS_FILE) == Boolean.TRUE)
                || (property.getData(PropertyDialog.SET_IS_FOLDER) == Boolean.TRUE)) {
            // Both flags may be set; FileField then gets isFolder true.
            final boolean isFolder = property.getData(PropertyDialog.SET_IS_FOLDER) == Boolean.TRUE;
            final boolean fileWrite = property
                    .getData(PropertyDialog.SET_FILE_WRITE) == Boolean.TRUE;

            field = new FileField(
                    property.getName(),
                    property.getLabel(),
                    property.getValue(),
                    isFolder,
                    fileWrite);

            ((FileField) field).setReadOnly(!property.getModifyable());

        } else if (property.getData(PropertyDialog.SET_IS_TEXT) == Boolean.TRUE) {
            // Multi-line text; the Enter key listener below does not submit the dialog for this
            // kind.
            field = new StringField(
                    property.getName(),
                    property.getLabel(),
                    property.getValue());

            ((StringField) field).setReadOnly(!property.getModifyable());
            ((StringField) field).setMultiLine(true);

        } else {
            field = new StringField(
                    property.getName(),
                    property.getLabel(),
                    property.getValue());

            ((StringField) field).setReadOnly(!property.getModifyable());
            list_enum = property.getEnums();

            // Suggestions are set only when the list has entries, with empty strings removed; e.g.
            // ["a", "", "b"] becomes ["a", "b"].
            if (list_enum.size() > 0)
                ((StringField) field).set_enums(list_enum.parallelStream()
                        .filter(e -> !e.isEmpty())
                        .collect(Collectors.toList()));
        }

        // The optional checked state comes from the property's data; the checked listener is added
        // only when the field then reports a non-null state, and writes each change back under
        // SET_IS_CHECKED.
        field.setChecked((Boolean) property.getData(PropertyDialog.SET_IS_CHECKED));

        if (field.isChecked() != null)
            field.add_checked_listener(new FieldData.I_Modified_Listener<Boolean>() {
                @Override
                public void modified(Boolean value) {
                    property.setData(PropertyDialog.SET_IS_CHECKED, value);
                }
            });

        final GridData data = new GridData(GridData.FILL,
                GridData.BEGINNING, true, true);
        // The text column never shrinks below 200 pixels.
        data.minimumWidth = 200;

        data.horizontalSpan = field.get_col_span();
        field.set_field_layout(data);

        // Pushes changes made to the property from outside the dialog into the field, then
        // recolours it and rechecks the done button.
        property.addModificationListener(new IPropertyModificationListener<String>() {
            @Override
            public void propertyModified(IProperty<String> property) {
                field.set_value(property.getValue());

                updateField(property, field);
                updateDoneButton();
            }
        });

        field.add_modified_listener(new FieldData.I_Modified_Listener<String>() {
            @Override
            public void modified(String value) {
                property.setValue(value);

                updateField(property, field);
                updateDoneButton();
            }
        });

        SwtPropertyDlg.this.creator.create_field(field, parent);

        // Selects the whole value so typing replaces it; the cast assumes the field's control is a
        // Text.
        if (property.getData(PropertyDialog.SELECT_FULL_TEXT) == Boolean.TRUE
                && property.getValue() != null
                && property.getValue().length() > 0) {

            ((Text) field.get_control()).setSelection(0,
                    property.getValue().length());
        }

        if (property.getData(PropertyDialog.SET_FOCUS) == Boolean.TRUE
                && field.get_control() != null) {
            field.get_control().setFocus();
        }

        // Enter validates the dialog, except in multi-line text fields
        final KeyListener kl = new KeyListener() {

            @Override
            public void keyReleased(KeyEvent e) {
                // Acts on key release of the carriage return character.
                if (e.character == '\r'
                        && property.getData(PropertyDialog.SET_IS_TEXT) != Boolean.TRUE)
                    performDialogDone();
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }
        };

        field.get_control().addKeyListener(kl);

        // For a checked string field, the inner text widget also gets the listener, so Enter typed
        // there submits too.
        if (field instanceof StringField
                && property.getData(PropertyDialog.SET_IS_CHECKED) != null)
            ((StringField) field).m_text.addKeyListener(kl);

        updateField(property, field);
    }

    private void createCheckboxProperty(final CheckboxProperty property,
            Composite parent) {

        // A null or false value starts unchecked.
        final CheckboxField field = new CheckboxField(
                property.getName(),
                property.getLabel(),
                Boolean.TRUE.equals(property.getValue()));

        field.add_modified_listener(new FieldData.I_Modified_Listener<Boolean>() {

            @Override
            public void modified(Boolean value) {
                // Skips an update when the field's value matches the property's, so echoes from
                // the listener below do nothing.
                if (value == property.getValue()) return;

                property.setValue(value);

                updateField(property, field);
                updateDoneButton();
            }
        });
        property.addModificationListener(new IPropertyModificationListener<Boolean>() {
            @Override
            public void propertyModified(IProperty<Boolean> property) {
                // Pushes the value only when it differs, so a change that came from the field is
                // not written back to it.
                if (field.get_is_checked() != property.getValue())
                    field.set_value(property.getValue());
            }

        });

        creator.create_field(field, parent);
        updateField(property, field);
    }

    @SuppressWarnings("unchecked")
    private void createEnumProperty(EnumProperty<?> property1, Composite parent) {
        final EnumProperty<Object> property = (EnumProperty<Object>) property1;
        int size = property.getEnums().size();
        int startIndex = 0;
        // With null allowed, a leading entry is added: enums [A, B] give options [nullName,
        // labelA, labelB] and values [null, A, B].
        if (property.getNullAllowed()) {
            size++;
            startIndex = 1;
        }
        String[] options = new String[size];
        final Object[] values = new Object[size];

        if (property.getNullAllowed()) {
            options[0] = property.getNullName();
            values[0] = null;
        }

        for (int index = 0; index < property.getEnums().size(); index++) {
            values[startIndex + index] = property.getEnums().get(index);
            options[startIndex + index] = property.getEnumLabels().get(index);
        }

        Object defaultValue = property.getValue();
        final DropdownField<Object> field = new DropdownField<>(
                property.getName(),
                property.getLabel(),
                options,
                values,
                defaultValue);
        // A property that cannot be modified shows a disabled dropdown.
        field.setEnabled(property.getModifyable());
        field.add_modified_listener(new FieldData.I_Modified_Listener<Object>() {
            @Override
            public void modified(Object value) {
                // Enum fields get no updateField recolouring; only the done button is rechecked.
                property.setValue(value);
                updateDoneButton();
            }
        });
        property.addModificationListener(new IPropertyModificationListener<Object>() {
            @Override
            public void propertyModified(IProperty<Object> property1) {
                final EnumProperty<Object> property = (EnumProperty<Object>) property1;
                // The new option arrays are sized by the label count, plus the leading null entry
                // when null is allowed, as built in createEnumProperty.
                final int start = property.getNullAllowed() ? 1 : 0;
                final Object[] v = new Object[property.getEnumLabels().size() + start];
                final String[] l = new String[v.length];
                if (start == 1)
                    l[0] = property.getNullName();
                for (int index = start; index < v.length; index++) {
                    v[index] = property.getEnums().get(index - start);
                    l[index] = property.getEnumLabels().get(index - start);
                }
                boolean asChanged = false;
                final Object[] enums = field.get_enums();
                final String[] enums_labels = field.get_enums_labels();
                // Values are compared by reference and labels with equals; the options are rebuilt
                // only when the lengths differ or any entry differs, so an unchanged list leaves
                // the dropdown as it is.
                if (v.length == enums.length && l.length == enums_labels.length) {
                    for (int index = 0; index < enums.length; index++) {
                        if (enums[index] != v[index] || !enums_labels[index].equals(l[index]))
                            asChanged = true;
                    }
                } else
                    asChanged = true;
                if (asChanged)
                    field.update_options(l, v);
                // Enabled state is refreshed on every notification, even when the options are
                // unchanged.
                field.setEnabled(property.getModifyable());

            }

        });

        creator.create_field(field, parent);
    }

    private void createCheckListProperty(MultiValueProperty<?> property1,
            Composite parent) {
        @SuppressWarnings("unchecked")
        final MultiValueProperty<Object> property = (MultiValueProperty<Object>) property1;

        final CheckListField<Object> field = new CheckListField<>(property
                .getName(), property.getLabel(), property.getAvailables(),
                property.getValue());

        // Only field-to-property updates: no property listener, no recolouring and no done-button
        // recheck for this kind.
        field.add_modified_listener(new FieldData.I_Modified_Listener<Object[]>() {

            @Override
            public void modified(final Object[] value) {
                property.setValue(value);

            }
        });

        creator.create_field(field, parent);
    }

    /**
     * Empty; positioning is left to the base dialog.
     */
    public void center() {
    }

    public void show() {
        super.open();
    }

    private void updateDoneButton() {
        // btn_done is null until the base dialog creates it, and then this does nothing.
        if (btn_done != null) btn_done.setEnabled(canDone());
    }

    private void updateField(IProperty<?> property, FieldData<?> field) {
        Control control = field.get_control();

        // Yellow only when the field validates and the property is invalid; every other case
        // resets to white, clearing an earlier warning.
        if (field.get_validate() && !property.isValid())
            control.setBackground(Display.getCurrent().getSystemColor(
                    SWT.COLOR_YELLOW));
        else
            control.setBackground(Display.getCurrent().getSystemColor(
                    SWT.COLOR_WHITE));
    }

    @Override
    public boolean done() {

        // Returns the same result as canDone; doDone runs only when it is true.
        boolean valid = canDone();
        if (valid) doDone();
        return valid;
    }

    public boolean canDone() {
        boolean valid = true;

        for (IProperty<?> property : dialog.getPropertySheet().getProperties()) {
            // Checks every property in the sheet, even those of a type that got no field; invalid
            // non-critical properties never block.
            if (!property.isValid() && property.isCritical()) {
                valid = false;
            }
        }
        return valid;
    }

    public void doDone() {
        // Repeats the check because doDone is public and may be called without done; it stops at
        // the first invalid critical property.
        boolean valid = true;

        for (IProperty<?> property : dialog.getPropertySheet().getProperties()) {
            if (!property.isValid() && property.isCritical()) {
                valid = false;
                break;
            }
        }

        if (!valid) return;

        // The dialog is marked valid before the close handler runs, so the handler can read it.
        dialog.setValid(true);

        IDialogDesc.ICloseHandler handler = dialog.getCloseHandler();
        if (handler != null) handler.close(dialog);
    }
}
