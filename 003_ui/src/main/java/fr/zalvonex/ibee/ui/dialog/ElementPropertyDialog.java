/*
 * Property dialog for a model element's attributes, each shown as an ElementProperty prefilled
 * with the element's current value.
 */
package fr.zalvonex.ibee.ui.dialog;

import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.ui.property.ElementProperty;
import fr.zalvonex.ibee.ui.property.IProperty;

public class ElementPropertyDialog extends PropertyDialog {

	public ElementPropertyDialog(IElement element) {
		super();
	}

	public void addProperty(ElementProperty property) {
		super.getPropertySheet().addProperty(property);
	}

	public void addAttribute(IElement element, IAttributeFeature attribute, String label) {
		IProperty<String> property = new ElementProperty(label, element, attribute);
		// Reads the current value by attribute name, passing null as the second argument.
		property.setValue(element.giGetAttribute(attribute.getName(), null));
		super.getPropertySheet().addProperty(property);
	}

	public void addAttribute(IElement element, String attributeName, String label) {
		// Resolves the name through the element's type, then delegates to the feature-based
		// overload.
		IAttributeFeature attribute = element.giGetElementType().getAttributeFeature(attributeName);
		addAttribute(element, attribute, label);
	}

}
