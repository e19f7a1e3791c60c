/*
 * A single check on a property, returning whether its current value is acceptable.
 */
package fr.zalvonex.ibee.ui.property;

public interface IPropertyValidator<T> {

  boolean verify(IProperty<T> property);
  
}
