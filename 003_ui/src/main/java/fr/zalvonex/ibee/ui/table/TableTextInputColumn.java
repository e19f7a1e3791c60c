/*
 * Abstract string column type that adds no members to TableColumn.
 */
package fr.zalvonex.ibee.ui.table;

public abstract class TableTextInputColumn<T> extends TableColumn<T, String> {

}
