/*
 * Binds a table column to one named attribute of IElement rows. It reads and writes that attribute
 * as a string and orders rows by it without regard to case.
 */
package fr.zalvonex.ibee.ui.table;

import fr.zalvonex.ibee.core.iml.model.IElement;

public class ElementColumn extends TableColumn<IElement, String> implements IComparable<IElement> {

    private String attr;

    public ElementColumn(String title, String attr) {
        this.attr = attr;
        super.setHeader(title);
    }

    public ElementColumn(String attr) {
        this.attr = attr;
    }

    @Override
    protected String getValueUser(IElement row) {
        return row.giGetAttribute(attr);
    }

    @Override
    protected void setValueUser(String value, IElement row) {
        row.giSetAttribute(attr, value);
    }

    @Override
    public int compareTo(IElement el1, IElement el2) {
        // Goes through getValue, so an override of getValue also changes the order. Both values
        // must be non-null, or compareToIgnoreCase throws NullPointerException.
        return this.getValue(el1).compareToIgnoreCase(getValue(el2));
    }
}
