package fr.zalvonex.ibee.core.app;

import java.util.HashMap;
import java.util.Map;

/**
 * GenerateurRegistry pour les générateurs de parties d'application
 * Ajoutez vos générateurs de parties ici afin de pouvoir les utiliser
 * dans le reste de votre application
 * 
 *
 */
public class PartGeneratorRegistry {

	/**
	 * Static, so shared across the whole JVM; one generator per id.
	 */
	private static Map<String, PartGenerator> partGenerators = new HashMap<>();

	/**
	 * Obtient un générateur par son identifiant
	 * 
	 * @param generatorId
	 * @return
	 */
	public static PartGenerator getGenerator(String generatorId) {
		// Null for an unknown id.
		return partGenerators.get(generatorId);
	}

	/**
	 * Ajoute un générateur de parties au registry
	 * 
	 * @param generator
	 */
	public static void register(PartGenerator generator) {
		// A second generator with the same id replaces the first.
		partGenerators.put(generator.getId(), generator);
	}
}
