/*
 * Decides whether a proposed value may be stored in a row, given the column doing the check.
 */
package fr.zalvonex.ibee.ui.table;

public interface TableColumnValidator<T, C> {
    boolean isValid(C value, T row, TableColumn<T, C> column);
}
