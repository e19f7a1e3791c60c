/*
 * Defines a typed column that reads and writes one value of type C on a row of type T. Subclasses
 * supply the actual access through getValueUser and setValueUser. setValue writes the value, then
 * notifies modification listeners. isValid runs the registered validators but is not called by
 * setValue, so callers must check it first. getProperty wraps the current value in a property
 * object for editing.
 */
package fr.zalvonex.ibee.ui.table;

import fr.zalvonex.ibee.ui.property.IProperty;
import fr.zalvonex.ibee.ui.property.Property;

import java.util.ArrayList;
import java.util.List;

public abstract class TableColumn<T, C> {

    protected String header = "";

    private List<TableColumnValidator<T, C>> validators;
    private List<TableModificationListener<T, C>> modificationListeners;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    protected abstract C getValueUser(T row);

    protected abstract void setValueUser(C value, T row);

    /**
     * Builds a new property on each call, named "property" and labelled with the header. It holds
     * no reference to the row, so edits must be applied through setValue.
     */
    public IProperty<C> getProperty(T row) {
        IProperty<C> property = new Property<>("property", header);
        property.setValue(getValue(row));
        return property;
    }

    /**
     * Returns true when no validators are registered. Otherwise it stops at the first validator
     * that rejects, and later ones are not consulted.
     */
    public boolean isValid(C value, T row) {
        if (this.validators != null) {
            for (TableColumnValidator<T, C> validator : this.validators) {
                if (!validator.isValid(value, row, this)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void addValidator(TableColumnValidator<T, C> validator) {
        if (this.validators == null) {
            this.validators = new ArrayList<TableColumnValidator<T, C>>();
        }
        validators.add(validator);
    }

    /**
     * Reads the value again through getValue for each listener, so every listener sees the row's
     * current value.
     */
    public void notifyModified(T row) {
        if (modificationListeners == null)
            return;
        for (TableModificationListener<T, C> tableModificationListener : modificationListeners)
            tableModificationListener.modified(getValue(row), row, this);
    }

    public void addMoficiationListener(TableModificationListener<T, C> listener) {
        if (modificationListeners == null)
            modificationListeners = new ArrayList<>();
        modificationListeners.add(listener);
    }

    public void setValue(C value, T row) {
        // Listeners run after the write, so getValue inside notifyModified returns the new value.
        setValueUser(value, row);
        notifyModified(row);
    }

    public C getValue(T row) {
        return getValueUser(row);
    }
}
