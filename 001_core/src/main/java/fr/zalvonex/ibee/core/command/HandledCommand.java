package fr.zalvonex.ibee.core.command;

import fr.zalvonex.ibee.core.log.LogLevel;
import fr.zalvonex.ibee.core.log.Logger;

/**
 * Commande identifiée, associée à un un handler de commande (voir {@link ICommandHandler ICommandHandler})
 * Héritez de cette classe pour créer votre commande et le handler associé.
 * 
 *
 */
public abstract class HandledCommand implements IHandledCommand {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public final void execute() {
			
		// cherche si un handler gère cette commande
		@SuppressWarnings("rawtypes")
		ICommandHandler handler = HandlerRegistry.getHandler(this.getClass());
		// A handler registered for the exact class takes precedence over the factories.
		if (handler != null) {
			handler.execute(this);
			return;
		}
		
		// cherche dans les factories
	    String cmdId = getId();
		boolean handled = false;
		// Only the first factory that accepts the command is used; if it returns no handler,
		// nothing runs and nothing is logged.
		for (ICommandHandlerFactory factory : CommandFactoryRegistry.getFactories()) {
			if (!factory.canHandle(this)) {
				continue;
			}
			handled = true;
			handler = factory.createHandler(this);
			if (handler != null) {
				handler.execute(this);
			}
			break;
		}
		// Logged rather than thrown, so an unhandled command is a no-op.
		if (!handled) {
			Logger.log("command '" + cmdId + "' has no handler", LogLevel.ERROR);
		}
	}
}
