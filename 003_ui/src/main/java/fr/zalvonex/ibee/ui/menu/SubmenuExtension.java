/*
 * Adds a submenu item with the stored title to the parent menu. It then returns that item's nested
 * menu, so later contributions can fill it; getId returns the id given at construction.
 */
package fr.zalvonex.ibee.ui.menu;

import fr.zalvonex.ibee.ui.app.UiPart;

public class SubmenuExtension extends MenuContribution {

  protected String title;
  protected String id;

  public SubmenuExtension(String title, String id) {
    this.id = id;
    this.title = title;
  }

  @Override
  public IMenu createMenu(IMenu parent, UiPart part) {
    ISubMenuItem subItem = MenuFactory.createSubMenuItem(title);
    parent.addItem(subItem);
    return subItem.getMenu();
  }

  @Override
  public String getId() {
    return id;
  }

}
