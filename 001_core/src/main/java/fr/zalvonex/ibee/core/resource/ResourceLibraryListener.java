package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.iml.domain.IFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.library.IbeeLibrary;

/**
 * Receives library-level changes (rename, add, remove, order) and changes to elements held inside
 * a library.
 */
public interface ResourceLibraryListener {

	/**
	 * Librairie renommée
	 * 
	 * @param library
	 */
	void libraryRenamed(LibraryDescriptor library);
	

	/**
	 * Librairie ajoutée à la ressource 
	 * @param library
	 */
	void libraryAdded(IbeeResource resource, LibraryDescriptor library);

	/**
	 * Librairie retirée de la ressource (détachée)
	 * @param library
	 */
	void libraryRemoved(IbeeResource resource, LibraryDescriptor library);

	
	/**
	 * Ordre des librairies modifié
	 *
	 */
	void libraryOrderChanged(IbeeResource resource);

	/**
	 * Element d'une librairie modifié
	 * 
	 * @param element
	 * @param feature
	 * @param oldValue
	 * @param newValue
	 */
	void modified(IbeeLibrary library, IElement element, IFeature feature,
			Object oldValue, Object newValue);

	/**
	 * Element added to library
	 * @param library
	 * @param element
	 */
	void added(IbeeLibrary library, IElement element);
	
	/**
	 * Element deleted of library
	 * @param library
	 * @param element
	 */
	void removed(IbeeLibrary library, IElement element);
}
