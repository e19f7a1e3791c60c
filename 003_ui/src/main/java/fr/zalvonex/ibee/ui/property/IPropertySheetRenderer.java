/*
 * Displays a sheet, one property or a list of properties, and refreshes the display.
 */
package fr.zalvonex.ibee.ui.property;

import java.util.List;

public interface IPropertySheetRenderer {

  void render(IPropertySheet propertySheet);

  void render(IProperty<?> property);

  void render(List<IProperty<?>> properties);

  void refresh();

}
