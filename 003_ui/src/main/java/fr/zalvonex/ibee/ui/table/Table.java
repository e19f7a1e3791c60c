/*
 * Holds the columns, row data and current selection of a generic table component, and tells
 * registered listeners when the selection changes. Columns and data are only stored here; callers
 * read them back through the getters. Listener lists and the selection start as null and are
 * created on the first add or set. Their getters hide this by returning new empty lists.
 * changeSelection is the only method here that fires selection listeners.
 */
package fr.zalvonex.ibee.ui.table;

import fr.zalvonex.ibee.ui.z.renderer.AZComponent;

import java.util.ArrayList;
import java.util.List;

public class Table<T> extends AZComponent {

    protected List<TableColumn<T, ?>> tableColumns = new ArrayList<TableColumn<T, ?>>();
    /**
     * Null until setTableData is called. The list is kept by reference, so getRowCount reports its
     * current size.
     */
    protected List<T> tableData;
    protected List<TableSelectionListener<T>> selectionListeners;
    protected List<TableDblClickListener<T>> dblClickListeners;

    protected List<T> selection;

    public List<TableColumn<T, ?>> getTableColumns() {
        return this.tableColumns;
    }

    public void setTableData(final List<T> data) {
        tableData = data;
    }

    public List<T> getTableData() {
        return tableData;
    }

    public void addColumn(final TableColumn<T, ?> col) {
        this.tableColumns.add(col);
    }

    public void removeColumn(final TableColumn<T, ?> col) {
        this.tableColumns.remove(col);
    }

    public int getColumnCount() {
        return tableColumns.size();
    }

    public int getRowCount() {
        if (tableData == null)
            return 0;
        return tableData.size();
    }

    /**
     * With no listener ever added, this returns a new empty list, so adding to it registers
     * nothing; use addTableDblClickListener.
     */
    public List<TableDblClickListener<T>> getDblClickListeners() {
        if (dblClickListeners == null)
            return new ArrayList<TableDblClickListener<T>>();
        return dblClickListeners;
    }

    public List<TableSelectionListener<T>> getSelectionListeners() {
        if (selectionListeners == null)
            return new ArrayList<TableSelectionListener<T>>();
        return selectionListeners;
    }

    public void addTableDblClickListener(final TableDblClickListener<T> listener) {
        if (dblClickListeners == null)
            dblClickListeners = new ArrayList<>();
        dblClickListeners.add(listener);
    }

    public void addTableSelectionListener(final TableSelectionListener<T> listener) {
        if (selectionListeners == null)
            selectionListeners = new ArrayList<>();
        selectionListeners.add(listener);
    }

    public void removeTableSelectionListener(final TableSelectionListener<T> listener) {
        if (selectionListeners == null)
            return;
        selectionListeners.remove(listener);
    }

    public List<T> getSelection() {
        if (selection == null)
            return new ArrayList<T>();
        return selection;
    }

    /**
     * Wraps the row in a new single-element list so listeners always get a list. Passing null
     * gives a list holding null, not a null selection.
     */
    public void changeSelection(final T selection) {
        List<T> sel = new ArrayList<>();
        sel.add(selection);
        changeSelection(sel);
    }

    public void changeSelection(final List<T> selection) {
        // Skips notification when old and new are both null, or both non-null and equal by
        // List.equals. For example, [a,b] replacing [a,b] fires nothing, while [b,a] fires.
        if (selection == null && this.selection == null)
            return;
        if (selection != null && this.selection != null && selection.equals(this.selection))
            return;
        // The caller's list is stored as given, so later edits to it change the selection without
        // notifying anyone.
        this.selection = selection;
        // Each listener receives the new list, which may be null.
        for (TableSelectionListener<T> listener : getSelectionListeners())
            listener.selectionChanged(selection);
    }

}
