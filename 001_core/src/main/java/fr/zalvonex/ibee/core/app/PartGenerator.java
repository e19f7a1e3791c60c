package fr.zalvonex.ibee.core.app;

/**
 * Classe de base permettant de définir des générateurs de sous-parties d'application
 * 
 *
 */
public abstract class PartGenerator {

	private String id;

	/**
	 * The id is the key PartGeneratorRegistry stores this generator under.
	 */
	public PartGenerator(String id) {
		this.id = id;
	}

	/**
	 * Obtient l'identifiant de la partie générée
	 * 
	 * @return identifiant
	 */
	public String getId() {
		return id;
	}
}
