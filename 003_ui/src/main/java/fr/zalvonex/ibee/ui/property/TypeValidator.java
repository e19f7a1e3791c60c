/*
 * Accepts a null string value and otherwise asks the model type whether the text is a valid value.
 * validate applies the same rule to a bare string.
 */
package fr.zalvonex.ibee.ui.property;

import fr.zalvonex.ibee.core.iml.domain.IType;

public class TypeValidator implements IPropertyValidator<String> {

  private IType<?> type;

  public TypeValidator(IType<?> type) {
    this.type = type;
  }

  @Override
  public boolean verify(IProperty<String> property) {
    if (property.getValue() == null) {
      return true;
    }
    return type.isTypeValue(property.getValue());
  }

  public boolean validate(String value) {
    if (value == null) {
      return true;
    }
    return type.isTypeValue(value);
  }

}
