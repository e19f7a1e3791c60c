/*
 * Compares two rows of type T passed as arguments, rather than one against this.
 */
package fr.zalvonex.ibee.ui.table;

public interface IComparable<T> {
    public int compareTo(T o1, T o2);
}
