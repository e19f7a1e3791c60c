/*
 * Callback taking one row, registered on a Table through addTableDblClickListener.
 */
package fr.zalvonex.ibee.ui.table;

public interface TableDblClickListener<T> {
    void selectionChanged(T selection);
}
