package fr.zalvonex.ibee.ui.dialog;

import fr.zalvonex.ibee.ui.property.IProperty;
import fr.zalvonex.ibee.ui.property.IPropertySheet;
import fr.zalvonex.ibee.ui.property.PropertySheet;

import java.util.List;

public class PropertyDialogDesc extends DialogDesc {

	private IPropertySheet propertySheet;

	/**
	 * False until setValid(true) is called.
	 */
	private boolean valid = false;

	public IPropertySheet getPropertySheet() {
		// Created on first access, so every accessor shares one sheet and never sees null.
		if (propertySheet == null) {
			propertySheet = new PropertySheet();
		}
		return propertySheet;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isValid() {
		return valid;
	}

	/**
	 * Shortcut to look up a property of the property sheet.
	 * 
	 * @param name The name of the property.
	 * @return The property object for the given name, as returned by the property sheet.
	 */
	public IProperty<?> getProperty(String name) {
		return getPropertySheet().getProperty(name);
	}

	public List<IProperty<?>> getProperties() {
		return getPropertySheet().getProperties();
	}

	public void addProperty(IProperty<?> property) {
		getPropertySheet().addProperty(property);
	}

	public void removeProperty(IProperty<?> property) {
		getPropertySheet().removeProperty(property);
	}

}
