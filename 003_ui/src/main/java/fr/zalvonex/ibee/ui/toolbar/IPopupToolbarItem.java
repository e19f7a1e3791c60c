/*
 * Toolbar item carrying a menu and its UI parent object, with a drop-down flag and a dropDown
 * action.
 */
package fr.zalvonex.ibee.ui.toolbar;

import fr.zalvonex.ibee.ui.menu.IMenu;

public interface IPopupToolbarItem extends IToolbarItem {

	public IMenu getMenu();

	public Object getUiParent();

	public void setUiParent(Object parent);

	public boolean isDropDown();

	public void isDropDown(boolean value);

	public void dropDown();
}
