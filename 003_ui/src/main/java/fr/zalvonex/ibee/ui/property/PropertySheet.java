/*
 * Keeps properties in insertion order in a list and answers name lookups and a whole-sheet
 * validity check over it. The list field is public, while getProperties hands out a read-only view
 * of the same list.
 */
package fr.zalvonex.ibee.ui.property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PropertySheet implements IPropertySheet {

  public List<IProperty<?>> properties = new ArrayList<>();

  @Override
  public IProperty<?> getProperty(String name) {
    for (IProperty<?> p : properties) {
      // Names match ignoring case. With duplicates the first added wins, and no match returns
      // null.
      if (p.getName().equalsIgnoreCase(name)) {
        return p;
      }
    }
    return null;
  }

  @Override
  public List<IProperty<?>> getProperties() {
    return Collections.unmodifiableList(properties);
  }

  @Override
  public void addProperty(IProperty<?> property) {
    properties.add(property);
  }

  @Override
  public void removeProperty(IProperty<?> property) {
    properties.remove(property);
  }

  @Override
  public void clear() {
    properties.clear();
  }

  @Override
  public boolean isValid() {
    for (IProperty<?> p : properties) {
      // Stops at the first invalid property; an empty sheet counts as valid.
      if (!p.isValid()) {
        return false;
      }
    }
    return true;
  }

}
