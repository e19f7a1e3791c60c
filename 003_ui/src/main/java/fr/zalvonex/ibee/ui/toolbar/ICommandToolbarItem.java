/*
 * Toolbar item that exposes its command and can add itself to a toolbar.
 */
package fr.zalvonex.ibee.ui.toolbar;

import fr.zalvonex.ibee.core.command.ICommand;

public interface ICommandToolbarItem extends IToolbarItem {
	
    public ICommand getCommand();

    public void appendTo(IToolbar toolbar);
}
