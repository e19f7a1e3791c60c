/*
 * Receives the new selection list, possibly null, from Table.changeSelection.
 */
package fr.zalvonex.ibee.ui.table;

import java.util.List;

public interface TableSelectionListener<T> {
    void selectionChanged(List<T> selection);
}
