/*
 * Toolbar item that opens its menu as a popup anchored to a UI parent. The isDropdown flag decides
 * the trigger. When it is false, click opens the menu; when true, only dropDown does. So just one
 * of the two paths is active at a time.
 */
package fr.zalvonex.ibee.ui.toolbar;

import fr.zalvonex.ibee.ui.menu.IMenu;
import fr.zalvonex.ibee.ui.menu.OpenPopupCommand;

public class PopupToolbarItem extends ToolbarItem implements IPopupToolbarItem {

	private IMenu menu;
	private Object uiParent;
	private boolean isDropdown;

	public PopupToolbarItem(String title, String icon, Class<?> clazz, IMenu menu, Object parent) {
		super(title, icon);
		this.menu = menu;
		this.iconClass = clazz;
		// The parent may be null and set later through setUiParent; it is handed unchanged to each
		// popup command.
		uiParent = parent;
	}
	
	@Override
	public void click() {
		if (!isDropdown && menu != null){
			// A new command is created on each call and opens at offset 0.0, 0.0. A null menu
			// makes the call do nothing.
			OpenPopupCommand cmd = new OpenPopupCommand(menu, uiParent, 0.0, 0.0);
			cmd.execute();
		}
	}

	@Override
	public void dropDown() {
		if(isDropdown && menu != null){
			OpenPopupCommand cmd = new OpenPopupCommand(menu, uiParent, 0.0, 0.0);
			cmd.execute();
		}
	}

	@Override
	public void setUiParent(Object uiParent) {
		this.uiParent = uiParent;
	}

	@Override
	public IMenu getMenu() {
		return menu;
	}

	@Override
	public Object getUiParent() {
		return uiParent;
	}

	@Override
	public boolean isDropDown() {
		return isDropdown;
	}

	@Override
	public void isDropDown(boolean value){
		isDropdown = value;
	}
}
