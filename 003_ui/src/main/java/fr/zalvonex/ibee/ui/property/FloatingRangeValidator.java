/*
 * Checks that a string property's text, read as a double, lies between optional bounds. Both
 * bounds are inclusive and a null bound means no limit.
 */
package fr.zalvonex.ibee.ui.property;

import fr.zalvonex.ibee.util.string.StringUtil;

public class FloatingRangeValidator implements IPropertyValidator<String> {

  private Double min = null;
  private Double max = null;
  private boolean acceptEmpty = true;

  public FloatingRangeValidator(Double min, Double max, boolean acceptEmpty) {
    this.min = min;
    this.max = max;
    this.acceptEmpty = acceptEmpty;
  }

  public FloatingRangeValidator(Double min, Double max) {
    this.min = min;
    this.max = max;
  }


  @Override
  public boolean verify(IProperty<String> property) {
    // A null result, including a null property value, is handled by acceptEmpty, which is true
    // unless set.
    Double value = StringUtil.toDouble(property.getValue(), null);
    if (value == null) {
      return acceptEmpty;
    } else if (min != null && value < min) {
      return false;
    } else if (max != null && value > max) {
      return false;
    }
    return true;
  }

  public boolean validate(String value) {
    return false;
  }

}
