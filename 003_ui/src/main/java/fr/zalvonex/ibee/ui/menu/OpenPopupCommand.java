/*
 * Carries what a handler needs to open a popup: the menu, an untyped UI parent and an x/y
 * position, all set once in the constructor and read back through getters.
 */
package fr.zalvonex.ibee.ui.menu;

import fr.zalvonex.ibee.core.command.HandledCommand;

public class OpenPopupCommand extends HandledCommand {

  private static final long serialVersionUID = 1L;

  private IMenu menu;
  private double x = 0.0;
  private double y = 0.0;
  private Object uiParent;

  public OpenPopupCommand(IMenu menu, Object uiParent, double x, double y) {
    this.menu = menu;
    this.x = x;
    this.y = y;
    this.uiParent = uiParent;
  }

  /**
   * Every instance returns the same fixed identifier.
   */
  public String getId() {
    return "fr.zalvonex.ibee.ui.openpopupcommand";
  }

  public IMenu getMenu() {
    return menu;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public Object getUiParent() {
    return uiParent;
  }


}
