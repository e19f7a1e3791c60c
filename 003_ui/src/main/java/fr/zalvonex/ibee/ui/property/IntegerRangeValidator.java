/*
 * Checks that a string property's text, read as an integer, lies between optional inclusive
 * bounds, with a null bound meaning no limit.
 */
package fr.zalvonex.ibee.ui.property;

import fr.zalvonex.ibee.util.string.StringUtil;

public class IntegerRangeValidator implements IPropertyValidator<String> {

  private Integer min = null;
  private Integer max = null;
  private boolean acceptEmpty = true;

  public IntegerRangeValidator(Integer min, Integer max) {
    this.min = min;
    this.max = max;
  }

  public IntegerRangeValidator(Integer min, Integer max, boolean acceptEmpty) {
    this.min = min;
    this.max = max;
    this.acceptEmpty = acceptEmpty;
  }

  @Override
  public boolean verify(IProperty<String> property) {
    // A null result, including a null property value, returns acceptEmpty, which defaults to true.
    Integer value = StringUtil.toInt(property.getValue(), null);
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
