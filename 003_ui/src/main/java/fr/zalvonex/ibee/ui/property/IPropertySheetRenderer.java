package fr.zalvonex.ibee.ui.property;

/**
 * Draws a property sheet; refresh redraws without being given the sheet again.
 */
public interface IPropertySheetRenderer {

  void render(IPropertySheet propertySheet);

  void refresh();

}
