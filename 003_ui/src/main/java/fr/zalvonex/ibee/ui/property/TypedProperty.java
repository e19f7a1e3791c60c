/*
 * A string property tied to a model type. Its constructor installs a TypeValidator so each value
 * is checked against that type.
 */
package fr.zalvonex.ibee.ui.property;

import fr.zalvonex.ibee.core.iml.domain.IType;

public class TypedProperty extends StringProperty {

  private IType<?> type;

  public TypedProperty(String name, String label, IType<?> type) {
    super(name, label);
    this.type = type;
    this.addValidation(new TypeValidator(type));
  }

  public IType<?> getType() {
    return type;
  }

}
