package fr.zalvonex.ibee.core.command;

import fr.zalvonex.ibee.core.exception.IbeeException;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry de handler identifiés par leur classe
 * On peut rapprocher une instance de commande avec son handle correspond
 * 
 *
 */
public class HandlerRegistry {

	/**
	 * Map des handlers, les clés sont les classes de commandes associées
	 */
	private static Map<Class<?>, ICommandHandler<?>> map = new HashMap<>();

	/**
	 * Ajout un handler
	 * 
	 * @param clazz classe de commande associée au handler
	 * @param handler handler de la commande
	 */
	public static <T extends ICommand> void setHandler(Class<T> clazz, ICommandHandler<T> handler) {
		// One handler per exact class; setting it again replaces the previous one. Subclasses are
		// not covered.
		map.put(clazz, handler);
	}

	/**
	 * Obtient un handler à partir d'une commande
	 * 
	 * @param clazz classe associée au handler
	 * @return
	 */
	public static <T extends ICommand> ICommandHandler<T> getHandler(Class<T> clazz) {
		// Null when no handler is registered for that exact class.
		return (ICommandHandler<T>) map.get(clazz);
	}

	/**
	 * Execute une commande en chercha le handler correspondant
	 * 
	 * @param command commande à executer
	 */
	public static void handle(ICommand command) {
		ICommandHandler<ICommand> handler = HandlerRegistry.getHandler((Class<ICommand>) command.getClass());
		if (handler == null) {
			// Unlike HandledCommand.execute, a missing handler is an error here and factories are
			// not asked.
			throw new IbeeException("no handler for class " + command.getClass().getName());
		}
		handler.execute(command);
	}
}
