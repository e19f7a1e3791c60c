/*
 * Copies elements from other resources or libraries into one IbeeResource and records in importMap
 * which source id became which copy id. Most entry points clear the map, may pre-map a root onto
 * an existing target, and gather the source elements: a library entry's objects, or an element
 * plus its contained descendants. They then call replicateElements. Its first pass creates or
 * finds a copy per source id; its second copies attributes, translates list and element references
 * through importMap or the optional IElementMapper, and sets the parents of contained copies.
 * importObject copies recursively instead and keeps the map until reset.
 */
package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.impl.ElementHandleImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ElementImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ListHandleImpl;
import fr.zalvonex.ibee.core.library.IbeeLibrary;
import fr.zalvonex.ibee.core.library.IbeeLibraryEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is in charge of importing/copying existing objects and object collection to the resource.
 */
public class ResourceImporter {

	private IbeeResource resource;
	
	/**
	 * Shared by every import call. All entry points except importObject clear it first, so
	 * repeated importObject calls return the same copy until reset is called.
	 */
	private Map<Long, Long> importMap = new HashMap<Long, Long>();

	/**
	 * Fallback used by getMappedChild for ids that were not copied; while it is null, such
	 * references are dropped from the copy.
	 */
	private IElementMapper elementMapper = null;

	public ResourceImporter(IbeeResource resource) {
		this.resource = resource;
	}

	public void setElementMapper(IElementMapper mapper) {
		this.elementMapper = mapper;
	}
	
	public void reset() {
		importMap.clear();
	}
	
	public synchronized IElement importFromLibrary(IbeeLibrary library, String sid) {
		return importFromLibrary(library, sid, null);
	}
	
	/**
	 * With a target, the entry root is mapped onto the target, so the target is cleared and
	 * overwritten instead of a new root being created. Returns null when the entry or its root is
	 * missing, or when the mapped id is null or negative.
	 */
	public synchronized IElement importFromLibrary(IbeeLibrary library, String sid, IElement target) {
		importMap.clear();
		IbeeLibraryEntry entry = library.getEntry(sid);
		
		if(entry!=null) {

			if(entry.getRoot()!=null && target!=null) {
				importMap.put(entry.getRoot().giGetElementId(), target.giGetElementId());
			}
			
			Map<Long, Long> map = replicateElements(entry.getAllObjects(), null );
			
			if(entry.getRoot()!=null) {
				Long rootid = map.get(entry.getRoot().giGetElementId());
				if(rootid!=null && rootid>=0) {
					return resource.getObject(rootid);
				}
			}
		}
		return null;
	}

	public synchronized IElement importElement(IElement element) {
		return importElement(element, null);
	}
	
	public synchronized IElement importElement(IElement element, IElement target) {
		return importElement(element, target, null);
	}

	/**
	 * With a target, the target takes element's place. The result is never missing from the map,
	 * because replicateElements maps every element it receives and element is the first one
	 * collected.
	 */
	public synchronized IElement importElement(IElement element, IElement target, IFeatureFilter filter) {
		importMap.clear();
		
		if(target!=null) {
			importMap.put(element.giGetElementId(), target.giGetElementId());
		}
		
		List<IElement> elementsWithChildren = new ArrayList<IElement>();
		
		populateChildren(element, elementsWithChildren, filter);

		
		Map<Long, Long> map = replicateElements(elementsWithChildren, filter);
		
		return resource.getObject(map.get(element.giGetElementId()));
	}


	public synchronized IElement importElements(Collection<IElement> elements) {
		return importElements(elements, null);
	}

	/**
	 * All elements go through one replicateElements call, so references among them resolve to the
	 * new copies. Always returns null; the ids stay in importMap until the next import clears it.
	 */
	public synchronized IElement importElements(Collection<IElement> elements, IFeatureFilter filter) {
		importMap.clear();
		
		List<IElement> elementsWithChildren = new ArrayList<IElement>();
		
		for(IElement e : elements) {
			populateChildren(e, elementsWithChildren, filter);	
		}
		
		replicateElements(elementsWithChildren, filter);

		return null;
	}
	

	/**
	 * Depth first, adding e before its children, with containment lists before containment element
	 * features, so a parent always precedes its descendants. Only containment features the filter
	 * accepts are followed.
	 */
	public void populateChildren(IElement e, Collection<IElement> result, IFeatureFilter filter) {
		result.add(e);
		
		for(IListFeature f : e.giGetElementType().getListFeatures()) {
			if(filter!=null && !filter.filter(f)) {
				continue;
			}
			
			if(!f.isContainment()) {
				continue;
			}
			
			for(IElement child : e.giGetList(f).getElements()){
				populateChildren(child, result, filter);
			}
		}

		for(IElementFeature f : e.giGetElementType().getElementFeatures()) {
			if(filter!=null && !filter.filter(f)) {
				continue;
			}
			
			if(!f.isContainment()) {
				continue;
			}
			
			IElement child = e.giGetElement(f).getElement();
			if(child!=null) {
				populateChildren(child, result, filter);
			}
		}
	}
	
	/**
	 * Looks in importMap first. If the id is absent and a mapper is set, it resolves the id in the
	 * given resource (callers pass the source element's resource) and asks the mapper for an
	 * equivalent in this resource. Null means the reference has no counterpart.
	 */
	private Long getMappedChild(Long id, IbeeResource target) {
		Long importedChildId = importMap.get(id);
		
		if(elementMapper!=null && importedChildId == null) {
			IElement child = target.getObject(id);
			if(child!=null) {
				IElement mappedChild = elementMapper.map(child, this.resource);
				if(mappedChild!=null) {
					importedChildId = mappedChild.giGetElementId();
				}
			}
		}			
		
		return importedChildId;
	}


	/**
	 * Every id gets a copy before any feature is copied, so a reference to an element later in the
	 * collection already resolves. Returns the importMap field itself, which the next import
	 * clears.
	 */
	public synchronized Map<Long, Long> replicateElements(Collection<IElement> elements, IFeatureFilter filter) {
		Map<Long, IElement> clones = new HashMap<Long, IElement>();

		/* import elements */
		
		for(IElement element : elements) {
			// A preset id here can only come from a target the caller pre-mapped.
			Long imported_id = importMap.get(element.giGetElementId());
			
			IElement clone = null;
			if(imported_id==null) {
				clone = element.giGetElementType().getDomain().create(element.giGetElementType());
				resource.putObject(clone);
				importMap.put(element.giGetElementId(), clone.giGetElementId());
				clones.put(element.giGetElementId(), clone);
				continue;
			}
			else {
				clone = resource.getObject(imported_id);
				if(clone==null){
					// The preset id is not in the resource, so libraries are searched by its
					// string form. The first library that yields anything wins, giving the last
					// element of its getObjects result or else its root.
					for(IbeeLibrary lib : resource.getLibraries()) {
						Collection<IElement> lib_elements = lib.getObjects(Long.toString(imported_id));
						if(lib_elements!=null) {
							for(IElement lib_element : lib_elements) {
								clone = lib_element;
							}
						}
						if(clone==null)
							clone = lib.getRoot(Long.toString(imported_id));
						if(clone!=null) {
							break;
						}
					}
				}
			}

			// Empties the features about to be copied so no old value of a reused target survives;
			// features the filter rejects keep their values.
			clearFiltered(clone, filter);
			clones.put(element.giGetElementId(), clone);
		}
		
		/* copy features */
		for(IElement element : elements) {
			IElement elementToImport = element;
			
			Long importedId = importMap.get(elementToImport.giGetElementId());
			
			// The first pass's clone, which may be a library object outside the resource.
			IElement clone = clones.get(elementToImport.giGetElementId());

			/* import attributes */
			for(IAttributeFeature feature : elementToImport.giGetElementType().getAttributeFeatures()) {
				if(filter!=null && !filter.filter(feature)) {
					continue;
				}

				String value = elementToImport.giGetAttribute(feature);
				clone.giSetAttribute(feature, value);
			}

			/* import lists */
			for(IListFeature feature : elementToImport.giGetElementType().getListFeatures()) {
				if(filter!=null && !filter.filter(feature)) {
					continue;
				}

				List<Long> ids = new ArrayList<Long>();
				
				// Raw ids are translated one by one, and unmapped ids are dropped. For example,
				// source [5, 9] where 5 became 17 and 9 has no counterpart gives [17].
				for(Long childId : ((ListHandleImpl<IElement>) elementToImport.giGetList(feature)).getAllElementIds()) {
					Long importedChildId = getMappedChild(childId, elementToImport.giGetResource());
					if(importedChildId!=null) {
						ids.add(importedChildId);
						
						if(feature.isContainment()) {
							// Only children present in resource get a parent set.
							IElement importedChild = resource.getObject(importedChildId);
							if(importedChild!=null) {
								((ElementImpl)importedChild).giSetParent(importedId);
							}
						}
					}
				}
				// A list with no translated ids leaves the clone's list unchanged.
				if(ids.size()>0) {
					((ListHandleImpl<IElement>) clone.giGetList(feature)).setAllElementsByIdInject(ids, false);
				}
			}

			/* import elements */
			for(IElementFeature feature : elementToImport.giGetElementType().getElementFeatures()) {
				if(filter!=null && !filter.filter(feature)) {
					continue;
				}
				
				Long childId = ((ElementHandleImpl) elementToImport.giGetElement(feature)).getElementId();
				// A null or negative id means the feature is unset.
				if(childId!=null && childId>=0) {
					Long importedChildId = getMappedChild(childId, elementToImport.giGetResource());
					if(importedChildId!=null) {
						((ElementHandleImpl) clone.giGetElement(feature)).setElementByIdInject(importedChildId, false);
						
						if(feature.isContainment()) {
							IElement importedChild = resource.getObject(importedChildId);
							if(importedChild!=null) {
								((ElementImpl)importedChild).giSetParent(importedId);
							}
						}
					}
				}
			}
		}
		
		return importMap;
	}
	
	/**
	 * Attributes are set to null, lists emptied and element references nulled, but only for
	 * features the filter accepts.
	 */
	private void clearFiltered(IElement element, IFeatureFilter filter) {
		/* clear attributes */
		for(IAttributeFeature feature : element.giGetElementType().getAttributeFeatures()) {
			if(filter!=null && !filter.filter(feature)) {
				continue;
			}

			element.giSetAttribute(feature, null);
		}

		/* clear lists */
		for(IListFeature feature : element.giGetElementType().getListFeatures()) {
			if(filter!=null && !filter.filter(feature)) {
				continue;
			}

			element.giGetList(feature).clearElements();
		}

		/* clear elements */
		for(IElementFeature feature : element.giGetElementType().getElementFeatures()) {
			if(filter!=null && !filter.filter(feature)) {
				continue;
			}
			element.giGetElement(feature).setElement(null);
		}

	}

	
	/**
	 * Create an object within the resource as a copy of element. element can
	 * belong to another resource. 
	 * 
	 * @param element
	 * @return the copy, or the already imported copy
	 */
	public synchronized IElement importObject(IElement element) {

		IElement elementToImport = element;

		// Returning the earlier copy is also what ends recursion on cyclic references.
		long id = elementToImport.giGetElementId();
		if(importMap.containsKey(id)) {
			return resource.getObject(importMap.get(id));
		}

		IElement clone = elementToImport.giGetElementType().getDomain().create(elementToImport.giGetElementType());
		resource.putObject(clone);
		// The copy is registered before the recursive copy so that a child referring back to this
		// element finds it.
		importMap.put(elementToImport.giGetElementId(), clone.giGetElementId());
		
		return importObject(elementToImport, clone);
	}

	/**
	 * Unfiltered. Unlike replicateElements, every referenced element is itself copied through
	 * importObject, whether the feature is a containment or not, and no parent ids are set.
	 */
	public synchronized IElement importObject(IElement elementToImport, IElement clone) {

		/* import attributes */
		for(IAttributeFeature feature : elementToImport.giGetElementType().getAttributeFeatures()) {
			clone.giSetAttribute(feature, elementToImport.giGetAttribute(feature));
		}

		/* import lists */
		for(IListFeature feature : elementToImport.giGetElementType().getListFeatures()) {
			List<Long> ids = new ArrayList<Long>();
			
			for(IElement child : elementToImport.giGetList(feature).getElements()) {
				IElement clonedChild = importObject(child);
				ids.add(clonedChild.giGetElementId());
			}
			if(ids.size()>0) {
				((ListHandleImpl<IElement>) clone.giGetList(feature)).setAllElementsByIdInject(ids, false);
			}
		}

		/* import elements */
		for(IElementFeature feature : elementToImport.giGetElementType().getElementFeatures()) {
			IElement child = elementToImport.giGetElement(feature).getElement();
			if(child!=null) {
				IElement clonedChild = importObject(child);
				((ElementHandleImpl) clone.giGetElement(feature)).setElementByIdInject(clonedChild.giGetElementId(), false);
			}
		}
		

		return clone;
	}

	
}
