package fr.zalvonex.ibee.core.library;

import fr.zalvonex.ibee.core.iml.domain.IFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;

/**
 * Receives a library's element additions, removals and feature changes with old and new values,
 * and notice of library renames.
 */
public interface LibraryListener {
	void libraryRenamed(IbeeLibrary library);

	void modified(IbeeLibrary library, IElement element, IFeature feature, final Object oldValue, final Object newValue);

	void added(IbeeLibrary library, IElement element);

	void removed(IbeeLibrary library, IElement element);
}
