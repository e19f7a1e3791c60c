/*
 * Toolbar item that runs an ICommand when clicked. It is built either with a text title, or with
 * an icon resource plus the class used with that icon.
 */
package fr.zalvonex.ibee.ui.toolbar;

import fr.zalvonex.ibee.core.command.ExecutionException;
import fr.zalvonex.ibee.core.command.ICommand;
import fr.zalvonex.ibee.core.log.Logger;

public class CommandToolbarItem extends ToolbarItem implements ICommandToolbarItem {

    private ICommand command;

    public CommandToolbarItem(String title, ICommand command) {
        super(title);
        this.command = command;
    }

    public CommandToolbarItem(String icon, Class<?> clazz, ICommand command) {
        // Icon-only item: the title is an empty string, and the given class replaces the default
        // icon class set by ToolbarItem.
        super("");
        super.setIcon(icon);
        this.iconClass = clazz;
        this.command = command;
    }

    public void click() {
        if (command != null) {
            // ExecutionException is logged and goes no further than click. A null command makes
            // click do nothing.
            try {
                this.command.execute();
            } catch (ExecutionException e) {
                Logger.log(e);
            }
        }
    }

    public ICommand getCommand() {
        return this.command;
    }

    /**
     * Appends itself to the end of the toolbar through addItem.
     */
    public void appendTo(IToolbar tb) {
        tb.addItem(this);
    }

}
