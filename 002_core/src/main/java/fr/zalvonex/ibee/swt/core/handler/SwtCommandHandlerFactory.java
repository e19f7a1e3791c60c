package fr.zalvonex.ibee.swt.core.handler;

import fr.zalvonex.ibee.core.command.CommandFactoryRegistry;
import fr.zalvonex.ibee.core.command.ICommandHandler;
import fr.zalvonex.ibee.core.command.ICommandHandlerFactory;
import fr.zalvonex.ibee.core.command.IHandledCommand;
import fr.zalvonex.ibee.ui.dialog.OpenPropertyDialogCommand;
import fr.zalvonex.ibee.ui.dialog.status.OpenStatusDialogCommand;
import fr.zalvonex.ibee.ui.menu.OpenPopupCommand;

/**
 * Command handler factory to create SWT command handler
 * This is the SWT implementation of the {@link ICommandHandlerFactory} interface.
 */
public class SwtCommandHandlerFactory implements ICommandHandlerFactory {

	/**
	 * singleton instance
	 */
	private static SwtCommandHandlerFactory instance = null;

	/**
	 * Register this command handler factory
	 *
	 */
	public void register() {
		// Registers this object, not necessarily the singleton, since the class can also be built
		// with new.
		CommandFactoryRegistry.register(this);
	}

	/**
	 * Get the unique instance of this factory (singleton)
	 * 
	 * @return the singleton instance of this factory class
	 */
	public static SwtCommandHandlerFactory getInstance() {
		// Created on the first call only; every later call returns that same object.
		if (instance == null) {
			instance = new SwtCommandHandlerFactory();
		}
		return instance;
	}

	/**
	 * Returns true if this factory can handle specified command
	 *
	 * @param command the command to handle
	 * @return true if this factory can handle specified command
	 */
	@Override
	public boolean canHandle(IHandledCommand command) {
		if (command instanceof OpenPropertyDialogCommand)
			return true;
		if (command instanceof OpenPopupCommand)
			return true;
		if (command instanceof OpenStatusDialogCommand)
			return true;
		return false;
	}

	/**
	 * Creates the command handler for specified command
	 *
	 * @param command the command to handle
	 * @return the command handler for specified command
	 */
	@Override
	public ICommandHandler<?> createHandler(IHandledCommand command) {
		// Must match canHandle: each type accepted there needs a branch here, or the caller
		// receives null.
		if (command instanceof OpenPropertyDialogCommand)
			return new SwtOpenPropertyDialogHandler();
		if (command instanceof OpenPopupCommand)
			return new SwtOpenPopupHandler();
		if (command instanceof OpenStatusDialogCommand)
			return new SwtOpenStatusDialogHandler();
		// Reached only for commands that canHandle rejects.
		return null;
	}
}
