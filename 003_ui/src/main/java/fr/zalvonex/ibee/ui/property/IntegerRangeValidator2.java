/*
 * Checks that an Integer property's value lies between optional inclusive bounds, with a null
 * bound meaning no limit.
 */
package fr.zalvonex.ibee.ui.property;

public class IntegerRangeValidator2 implements IPropertyValidator<Integer> {

  private Integer min = null;
  private Integer max = null;
  private boolean acceptEmpty = true;

  public IntegerRangeValidator2(Integer min, Integer max) {
    this.min = min;
    this.max = max;
  }

  public IntegerRangeValidator2(Integer min, Integer max, boolean acceptEmpty) {
    this.min = min;
    this.max = max;
    this.acceptEmpty = acceptEmpty;
  }

  @Override
  public boolean verify(IProperty<Integer> property) {
    Integer value = property.getValue();
    if (value == null) {
      // A null value returns acceptEmpty, true unless the three-argument constructor sets it
      // otherwise.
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
