package fr.zalvonex.ibee.core.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry qui permet d'ajouter des fabriques de handler de commande
 *
 */
public class CommandFactoryRegistry {

	/**
	 * Liste de fabrique de handler de commande
	 */
	public static List<ICommandHandlerFactory> factories;

	/**
	 * Ajoute une fabrique de handler de commande
	 * 
	 * @param factory
	 */
	public static void register(ICommandHandlerFactory factory) {
		if (factories == null) {
			factories = new ArrayList<>();
		}
		// Duplicates by equals are ignored, so each factory is asked once per command.
		if (factories.contains(factory)) {
			return;
		}
		factories.add(factory);
	}

	/**
	 * Retourne la liste de factory déclaré.
	 * 
	 * @return liste de fabrique de handler de commande
	 */
	public static List<ICommandHandlerFactory> getFactories() {

		if (factories == null) {
			// A fresh empty list before any registration, so adding to it does not register
			// anything.
			return new ArrayList<>();
		}

		return factories;
	}
}
