/*
 * A menu item that also holds an ICommand, set once in the constructor and returned by getCommand;
 * the title and all other state come from MenuItem.
 */
package fr.zalvonex.ibee.ui.menu;

import fr.zalvonex.ibee.core.command.ICommand;

public class CommandMenuItem extends MenuItem implements ICommandMenuItem {
	
	
	private ICommand command;
	

	public CommandMenuItem(String title, ICommand command) {
		super(title);
		
		this.command = command;		
	}

	
	@Override
	public ICommand getCommand() {
		return command;
	}
	

	
	
	

}
