/*
 * A set of properties that can be looked up by name, edited, cleared and checked for validity as a
 * whole.
 */
package fr.zalvonex.ibee.ui.property;

import java.util.List;

public interface IPropertySheet {

  IProperty<?> getProperty(String name);

  List<IProperty<?>> getProperties();

  void addProperty(IProperty<?> property);

  void removeProperty(IProperty<?> property);

  void clear();

  boolean isValid();

}
