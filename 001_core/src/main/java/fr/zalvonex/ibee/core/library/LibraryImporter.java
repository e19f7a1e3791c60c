/*
 * Copies an element tree into a library entry. It first collects the root and everything reachable
 * through containment features. A first pass then creates a clone of each element in the emptied
 * entry and records source id to clone id in importMap. A second pass copies attributes and
 * rewrites list and single references through that map. The public import clears importMap first,
 * so a previous import's mapping is never reused. A reference to an element outside the copied set
 * throws IbeeException unless setRemoveUnresolvedReferences(true) was called, in which case it is
 * dropped.
 */
package fr.zalvonex.ibee.core.library;

import fr.zalvonex.ibee.core.exception.IbeeException;
import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.impl.ElementHandleImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ListHandleImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibraryImporter {
	private IbeeLibrary library;
	/**
	 * Maps source element id to clone id; the private import returns this same map object, not a
	 * copy.
	 */
	private Map<Long, Long> importMap = new HashMap<Long, Long>();
	private boolean removeUnresolvedReferences = false;

	public LibraryImporter(IbeeLibrary library) {
		this.library = library;
	}

	public void setRemoveUnresolvedReferences(boolean value) {
		removeUnresolvedReferences = value;
	}

	public void reset() {
		importMap.clear();
	}

	public synchronized IElement importIntoLibrary(IElement root, String sid) {

		importMap.clear();

		IbeeLibraryEntry entry = library.getEntry(sid, true);
		// Clearing makes the import replace the entry's previous content and restarts id
		// numbering.
		entry.clear();

		Collection<IElement> elements = new ArrayList<IElement>();
		collectElements(root, elements);
		Map<Long, Long> map = importIntoLibrary(elements, sid);

		// Example: a root with id 12 cloned first into the emptied entry maps to 1, and entry
		// object 1 becomes the root.
		IElement importedRoot = entry.getObject(map.get(root.giGetElementId()));
		entry.setRoot(importedRoot);
		
		return importedRoot;
	}

	private void collectElements(final IElement element, final Collection<IElement> elements) {
		// There is no visited check, so an element reached twice is listed twice; the first pass
		// then finds its mapping and clears the existing clone instead of creating a second one.
		elements.add(element);
		for (IListFeature feature : element.giGetElementType().getListFeatures()) {
			if (!feature.isContainment()) {
				continue;
			}
			for (IElement child : element.giGetList(feature).getElements()) {
				collectElements(child, elements);
			}
		}
		for (IElementFeature feature : element.giGetElementType().getElementFeatures()) {
			if (!feature.isContainment()) {
				continue;
			}
			IElement child = element.giGetElement(feature).getElement();
			if (child != null) {
				collectElements(child, elements);
			}
		}
	}

	private synchronized Map<Long, Long> importIntoLibrary(Collection<IElement> elements, String sid) {
		IbeeLibraryEntry entry = library.getEntry(sid, true);
		// first pass: create (or reset) a clone for every element and map the ids
		for (IElement element : elements) {
			Long imported_id = importMap.get(element.giGetElementId());
			IElement clone;
			if (imported_id == null) {
				// The clone comes from the element type's domain, and putObject assigns or keeps
				// its id, which is then recorded as the mapping.
				clone = element.giGetElementType().getDomain().create(element.giGetElementType());
				entry.putObject(clone);
				importMap.put(element.giGetElementId(), clone.giGetElementId());
			} else {
				clone = entry.getObject(imported_id);
				clone.clear();
			}
		}
		// second pass: copy attributes and remap references onto the clones
		for (IElement element : elements) {
			IElement elementToImport = element;
			Long id_to_import = importMap.get(elementToImport.giGetElementId());
			IElement clone = entry.getObject(id_to_import);
			for (IAttributeFeature feature : elementToImport.giGetElementType().getAttributeFeatures()) {
				String value = elementToImport.giGetAttribute(feature);
				clone.giSetAttribute(feature, value);
			}
			for (IListFeature feature : elementToImport.giGetElementType().getListFeatures()) {
				List<Long> ids = new ArrayList<Long>();
				// Example: source ids [4, 9] with mappings 4 to 2 and 9 to 3 become [2, 3]; if 9
				// is unmapped and removal is on, the result is [2].
				for (Long id : (List<Long>) ((ListHandleImpl) elementToImport.giGetList(feature)).getAllElementIds()) {
					Long importedId = importMap.get(id);
					if (importedId != null) {
						ids.add(importedId);
					} else if (!removeUnresolvedReferences) {
						throw new IbeeException("library currupt, element id " + id + "not known");
					}
				}
				// The clone's list is set only when at least one id resolved.
				if (ids.size() > 0)
					((ListHandleImpl) clone.giGetList(feature)).setAllElementsByIdInject(ids, false);
			}
			for (IElementFeature feature : elementToImport.giGetElementType().getElementFeatures()) {
				Long id = ((ElementHandleImpl) elementToImport.giGetElement(feature)).getElementId();
				// Negative ids mean no reference and are skipped.
				if (id != null && id >= 0) {
					Long importedId = importMap.get(id);
					if (importedId != null) {
						((ElementHandleImpl) clone.giGetElement(feature)).setElementByIdInject(importedId, false);
					} else if (!removeUnresolvedReferences) {
						throw new IbeeException("library currupt, element id " + id + "not known");
					}
				}
			}
		}
		return importMap;
	}
}
