/*
 * A typed string property bound to one attribute of a model element. Its name and type come from
 * the attribute feature, its value starts from the element, and commit writes the value back.
 */
package fr.zalvonex.ibee.ui.property;

import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;

public class ElementProperty extends TypedProperty implements ICommitAble {

  private IElement element;

  private IAttributeFeature attributeFeature;

  public ElementProperty(String label, IElement element, IAttributeFeature attributeFeature) {
    super(attributeFeature.getName(), label, attributeFeature.getType());
    this.element = element;
    this.attributeFeature = attributeFeature;
    // A null element leaves the value unset; setElement can supply one before commit.
    if (this.element != null) {
      this.setValue(element.giGetAttribute(attributeFeature, null));
    }
  }

  public void setElement(IElement element) {
    this.element = element;
  }

  public IElement getElement() {
    return element;
  }

  public IAttributeFeature getAttribute() {
    return attributeFeature;
  }

  @Override
  public void commit() {
    // Requires a non-null element at this point.
    element.giSetAttribute(attributeFeature, getValue());
  }

}
