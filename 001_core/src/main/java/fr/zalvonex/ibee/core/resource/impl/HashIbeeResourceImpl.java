/*
 * Indexes elements of the resource by element type name and lowercased "name" attribute, keeping a
 * HashStorage in step with the creation, deletion and change notifications before passing each one
 * on to the superclass. Only elements accepted by the filter given to hashElements are indexed, so
 * that filter must be set before any notification arrives. Lookups normalise the name the same way
 * and return a new set.
 */
package fr.zalvonex.ibee.core.resource.impl;

import fr.zalvonex.ibee.core.filter.IElementFilter;
import fr.zalvonex.ibee.core.iml.domain.IFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.resource.HashResource;

import java.util.HashSet;
import java.util.Set;

import jsinterop.annotations.JsType;

@JsType(namespace="ibee")
public class HashIbeeResourceImpl extends IbeeResourceImpl implements HashResource {

	HashStorage<String, String, IElement> storage = new HashStorage<>();

	private IElementFilter<IElement> filter;

	public void hashElements(IElementFilter<IElement> filter) {
		this.filter = filter;
	}

	@Override
	public void notifyElementDeletion(IElement elt) {
		if (filter.filter(elt)) {
			storage.remove(elt.giGetElementType().getName(), norm(elt.giGetAttribute("name")), elt);
		}
		super.notifyElementDeletion(elt);
	}

	@Override
	public void notifyElementCreation(IElement elt) {
		if (filter.filter(elt)) {
			storage.add(elt.giGetElementType().getName(), norm(elt.giGetAttribute("name")), elt);
		}
		super.notifyElementCreation(elt);
	}

	@Override
	public void notify(IElement element, IFeature feature, Object oldValue, Object newValue) {
		if (filter.filter(element)) {
			// re-index the element under its new name
			if (feature.getName().equalsIgnoreCase("name")) {
				storage.remove(element.giGetElementType().getName(), norm(oldValue), element);
				storage.add(element.giGetElementType().getName(), norm(newValue), element);
			}
		}
		super.notify(element, feature, oldValue, newValue);
	}

	/**
	 * Null becomes the empty key, and names that differ only in case share one key, e.g. "Foo" and
	 * "FOO" both map to "foo".
	 */
	private String norm(final Object s) {
		if (s == null)
			return "";
		// only lowercase
		return ((String) s).toLowerCase();
	}

	@Override
	public Set<IElement> getElements(final String type, final String name) {
		return getElements(type, name, true);
	}

	@Override
	public Set<IElement> getElements(final String type, String name, boolean onlyContained) {
		name = norm(name);
		Set<IElement> set = storage.getElements(type, name);
		if (set==null)
			return new HashSet<>();
		// filter
		Set<IElement> copy;
		if (onlyContained) {
			copy = new HashSet<>();
			for (IElement e:set)
				if (defines(e, true))
					copy.add(e);
		}
		else {
			// A new set is built in both branches, so callers cannot change the index through the
			// result.
			copy = new HashSet<>(set);
		}
		return copy;
	}

}
