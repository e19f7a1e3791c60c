/*
 * Read-only string column: setValueUser ignores the value, so setValue only notifies listeners.
 */
package fr.zalvonex.ibee.ui.table;

public abstract class TableLabelColumn<T> extends TableColumn<T, String> {

    public void setValueUser(String value, T object) {
    };

}
