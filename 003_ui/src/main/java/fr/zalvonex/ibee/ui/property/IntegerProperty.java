package fr.zalvonex.ibee.ui.property;

/**
 * Property whose value is an Integer within [min, max], checked by an IntegerRangeValidator2.
 */
public class IntegerProperty extends Property<Integer> {

  private int min;
  private int max;

  public IntegerProperty(String name, String label, int min, int max) {
    super(name, label);
    this.min = min;
    this.max = max;
    this.addValidation(new IntegerRangeValidator2(min, max));
  }

  public int getMin() {
    return min;
  }

  public int getMax() {
    return max;
  }

}
