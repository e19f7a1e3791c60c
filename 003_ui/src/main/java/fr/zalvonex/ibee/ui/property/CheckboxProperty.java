/*
 * A property whose value is a Boolean, built from just a name and label.
 */
package fr.zalvonex.ibee.ui.property;

public class CheckboxProperty extends Property<Boolean> {

  public CheckboxProperty(String name, String label) {
    super(name, label);
  }

}
