/*
 * Column whose values come from a fixed array of choices plus an array of display labels, offered
 * to editors as an EnumProperty.
 */
package fr.zalvonex.ibee.ui.table;

import fr.zalvonex.ibee.ui.property.EnumProperty;

public abstract class TableDropdownColumn<T, C> extends TableColumn<T, C> {

    private C[] enums;
    private String[] enumLabels;

    public TableDropdownColumn(C[] enums, String[] enumLabels) {
        this.enums = enums;
        this.enumLabels = enumLabels;
    }

    public C[] getEnums() {
        return this.enums;
    }
    
    public String[] getEnumLabels(){
    	return enumLabels;
    }
    
    @Override
    public EnumProperty<C> getProperty(T row){
    	// Builds a new property on each call, carrying both arrays as given together with the
    	// current row value.
    	EnumProperty<C> property = new EnumProperty<>("property", header, enums, enumLabels);
    	property.setValue(getValue(row));
    	return property;
    }

}
