/*
 * A property whose value is an array, alongside an array of available values stored as passed at
 * construction.
 */
package fr.zalvonex.ibee.ui.property;

public class MultiValueProperty<T> extends Property<T[]> {

  private T[] availables;

  public MultiValueProperty(String name, String label, T[] availables) {
    super(name, label);
    this.availables = availables;
  }

  public T[] getAvailables() {
    return availables;
  }

}
