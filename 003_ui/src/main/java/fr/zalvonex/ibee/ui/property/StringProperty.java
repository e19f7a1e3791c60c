package fr.zalvonex.ibee.ui.property;

import java.util.ArrayList;
import java.util.List;

/**
 * A property to display several string values (elements of list enums) in the property sheet.
 */
public class StringProperty extends Property<String> {

  public StringProperty(String name, String label) {
    super(name, label);
  }

  private List<String> enums = new ArrayList<>();

  public void setEnums(List<String> enums) {
    // Appends to the existing list rather than replacing it, so repeated calls accumulate entries.
    this.enums.addAll(enums);
  }

  public List<String> getEnums() {
    return enums;
  }

}
