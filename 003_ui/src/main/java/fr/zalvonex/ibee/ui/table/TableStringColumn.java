/*
 * String column that orders rows case-insensitively by their values; both values must be non-null.
 */
package fr.zalvonex.ibee.ui.table;

public abstract class TableStringColumn<T> extends TableColumn<T, String> implements IComparable<T> {

    public int compareTo(T el1, T el2) {
        return this.getValue(el1).compareToIgnoreCase(getValue(el2));
    }

}
