/*
 * A menu item that gets its own nested menu from MenuFactory at construction and returns that menu
 * from getMenu.
 */
package fr.zalvonex.ibee.ui.menu;

public class SubMenuItem extends MenuItem implements ISubMenuItem {

  private IMenu subMenu;


  public SubMenuItem(String title) {
    super(title);
    subMenu = MenuFactory.createMenu();
  }

  public IMenu getMenu() {
    return subMenu;
  }
}
