/*
 * Menu item that owns a nested menu, reached through getMenu.
 */
package fr.zalvonex.ibee.ui.menu;

public interface ISubMenuItem extends IMenuItem {
	

	public IMenu getMenu();

}
