/*
 * Accepts a property exactly when its value is not null, so an empty string still passes.
 */
package fr.zalvonex.ibee.ui.property;

public class NonEmptyValidator<T> implements IPropertyValidator<T> {

  @Override
  public boolean verify(IProperty<T> property) {
    Object value = property.getValue();
    if (value != null) {
      return true;
    } else {
      return false;
    }
  }

}
