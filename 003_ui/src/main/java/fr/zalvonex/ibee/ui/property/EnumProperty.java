/*
 * A property whose value must be one of a list of allowed values, each with a display label kept
 * at the same index. Constructors and update fill the two lists together, so they stay the same
 * length. setNullAllowed lets null count as valid, and nullName is the text stored for that null
 * choice.
 */
package fr.zalvonex.ibee.ui.property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class EnumProperty<T> extends Property<T> {

  private List<T> enums;
  private List<String> enumLabels;
  private boolean nullAllowed = false;
  private String nullName = "None";

  public EnumProperty(String name, String label, Collection<T> enums, Collection<String> enumLabels) {
    super(name, label);
    this.enums = new ArrayList<>();
    this.enumLabels = new ArrayList<>();
    Iterator<T> itValues = enums.iterator();
    Iterator<String> itLabels = enumLabels.iterator();
    // Pairs values and labels until either collection runs out, so extras in the longer one are
    // dropped; e.g. 3 values and 2 labels keep 2 pairs.
    while (itValues.hasNext() && itLabels.hasNext()) {
      T value = itValues.next();
      String enumLabel = itLabels.next();
      this.enums.add(value);
      this.enumLabels.add(enumLabel);
    }
  }

  public EnumProperty(String name, String label, T[] enums, String[] enumLabels) {
    super(name, label);
    this.enums = new ArrayList<>();
    this.enumLabels = new ArrayList<>();
    // The labels array must be at least as long as enums, or indexing it throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < enums.length; i++) {
      this.enums.add(enums[i]);
      this.enumLabels.add(enumLabels[i]);
    }
  }

  public EnumProperty(String name, String label, T[] enums) {
    super(name, label);
    this.enums = new ArrayList<>();
    this.enumLabels = new ArrayList<>();
    for (int i = 0; i < enums.length; i++) {
      this.enums.add(enums[i]);
      // Labels come from each value's toString, so a null entry throws NullPointerException.
      this.enumLabels.add(enums[i].toString());
    }
  }

  public List<T> getEnums() {
    return enums;
  }

  /**
   * Picks the allowed value at index i; an index outside the list throws
   * IndexOutOfBoundsException.
   */
  public void setValue(int i) {
    setValue(enums.get(i));
  }

  public List<String> getEnumLabels() {
    return enumLabels;
  }

  public boolean isValid() {
    if (!super.isValid()) {
      return false;
    } else if (nullAllowed && this.getValue() == null) {
      return true;
    } else {
      if (this.getValue() == null) {
        return false;
      }
      boolean bFound = false;
      for (T v : enums) {
        // Compares by identity, not equals, so only the very same objects held in enums pass.
        if (this.getValue() == v) {
          bFound = true;
          break;
        }
      }
      return bFound;
    }
  }

  public void setNullAllowed(boolean value) {
    nullAllowed = value;
  }

  public boolean getNullAllowed() {
    return nullAllowed;
  }

  public void setNullName(String name) {
    this.nullName = name;
  }

  public String getNullName() {
    return nullName;
  }

  /**
   * Replaces both lists with fresh ones and then tells each listener. The current value is not
   * rechecked and may no longer be among the choices.
   */
  public void update(T[] enums, String[] enumLabels) {
    this.enums = new ArrayList<>();
    this.enumLabels = new ArrayList<>();
    for (int i = 0; i < enums.length; i++) {
      this.enums.add(enums[i]);
      this.enumLabels.add(enumLabels[i]);
    }
    if (listeners != null) {
      for (IPropertyModificationListener<T> listener : listeners) {
        listener.propertyModified(this);
      }
    }
  }

}
