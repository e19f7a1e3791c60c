/*
 * Menu item contract that adds access to the command bound to the item.
 */
package fr.zalvonex.ibee.ui.menu;

import fr.zalvonex.ibee.core.command.ICommand;

public interface ICommandMenuItem extends IMenuItem {
	

	public ICommand getCommand();

}
