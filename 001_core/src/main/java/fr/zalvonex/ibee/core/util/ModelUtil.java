/*
 * Static helpers that copy, update and search element trees, whose shape comes from each element
 * type's attribute, element and list features. Searches walk only containment features, checking
 * single-element features before list features and going depth-first when recursion is asked for.
 * importElement copies an element under a new owner and, for non-containment references, finds the
 * matching target again in the destination resource by the first attribute of the referenced
 * element and of its parent. Types are compared by identity and attributes by string equality.
 */
package fr.zalvonex.ibee.core.util;

import fr.zalvonex.ibee.core.filter.IElementFilter;
import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.domain.IFeature;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.resource.IbeeResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ModelUtil {

	/**
	 * Defaults to a full copy, including list and element features.
	 */
	public static IElement importElement(IElement from, IElement to, IFeature handle) {
		return importElement(from, to, handle, false);
	}

	/**
	 * The clone is made in the source type's domain and attached to the handle on 'to' before its
	 * attributes are copied; a handle that is not a list feature is cast to an element feature.
	 */
	public static IElement importElement(IElement from, IElement to, IFeature handle, boolean onlyAttributes) {
		IElement clone = from.giGetElementType().getDomain().create(from.giGetElementType());
		if (handle instanceof IListFeature) {
			to.giGetList((IListFeature)handle).addElement(clone);
		}
		else {
			to.giGetElement((IElementFeature)handle).setElement(clone);
		}
		for (IAttributeFeature feature : from.giGetElementType().getAttributeFeatures()) {
			clone.giSetAttribute(feature, from.giGetAttribute(feature));
		}
		// With onlyAttributes, lists and single-element features of the source are not copied at
		// all.
		if (onlyAttributes) {
			return clone;
		}
		for (IListFeature feature : from.giGetElementType().getListFeatures()) {
			for (IElement e : from.giGetList(feature).getElements()) {
				if (feature.isContainment()) {
					importElement(e, clone, feature);
				}
				else {
					// A reference is resolved by keys, not by identity: the referenced element's
					// parent is searched anywhere under the destination root by its type and first
					// attribute, then the target is searched among that parent's direct
					// containment children in the same way. If either search fails, the reference
					// is left out without notice.
					IElement p = e.giGetParent();
					IAttributeFeature af = p.giGetElementType().getAttributeFeatures().get(0);
					p = findElement(to.giGetResource().getRoot(), p.giGetElementType(), af.getName(), p.giGetAttribute(af), true);
					if (p != null) {
						af = e.giGetElementType().getAttributeFeatures().get(0);
						e = findElement(p, e.giGetElementType(), af.getName(), e.giGetAttribute(af), false);
						if (e != null) {						
							clone.giGetList(feature).add(e);
						}
					}
				}
			}
		}
		// Single-element features follow the same rule as lists: contained elements are copied,
		// references are resolved again in the destination, and a null element is skipped.
		for (IElementFeature feature : from.giGetElementType().getElementFeatures()) {
			IElement e = from.giGetElement(feature).getElement();
			if (e != null) {
				if (feature.isContainment()) {
					importElement(e, clone, feature);
				}
				else {
					IElement p = e.giGetParent();
					IAttributeFeature af = p.giGetElementType().getAttributeFeatures().get(0);
					p = findElement(to.giGetResource().getRoot(), p.giGetElementType(), af.getName(), p.giGetAttribute(af), true);
					if (p != null) {
						af = e.giGetElementType().getAttributeFeatures().get(0);
						e = findElement(p, e.giGetElementType(), af.getName(), e.giGetAttribute(af), false);
						if (e != null) {
							clone.giGetElement(feature).setElement(e);
						}
					}
				}
			}
		}
		return clone;
	}

	/**
	 * An attribute keeps its value only when it is non-empty and the reference value is empty or
	 * equal; otherwise it takes the reference value. Examples: 'a' with ref '' stays 'a'; 'a' with
	 * ref 'b' becomes 'b'; '' with ref null becomes null.
	 */
	public static void updateElement(IElement element, IElement refElement) {
		for (IAttributeFeature feature : element.giGetElementType().getAttributeFeatures()) {
			String value = element.giGetAttribute(feature);
			String refValue = refElement.giGetAttribute(feature);
			if (value != null && !value.isEmpty()) {
				if (refValue == null || refValue.isEmpty() || value.equals(refValue)) {
					continue;
				}
			}
			element.giSetAttribute(feature, refElement.giGetAttribute(feature));
		}
	}

	/**
	 * Each direct containment child is tested before the search descends into it, so with rec the
	 * first match is found in pre-order. The parent itself is never tested, and null means nothing
	 * matched.
	 */
	public static IElement findFirst(IElement parent, IElementFilter<IElement> filter, boolean rec) {
		for (IElementFeature feature : parent.giGetElementType().getElementFeatures()) {
			if (!feature.isContainment()) {
				continue;
			}
			IElement e = parent.giGetElement(feature).getElement();
			if (e != null) {
				if (filter.filter(e)) {
					return e;
				}
				if (rec) {
					IElement test = findFirst(e, filter, rec);
					if (test != null) {
						return test;
					}
				}
			}
		}
		for (IListFeature feature : parent.giGetElementType().getListFeatures()) {
			if (!feature.isContainment()) {
				continue;
			}
			List<IElement> list = parent.giGetList(feature).getElements();
			for (IElement e : list) {
				if (filter.filter(e)) {
					return e;
				}
				if (rec) {
					IElement test = findFirst(e, filter, rec);
					if (test != null) {
						return test;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same traversal as findFirst, but every match is appended to the caller's list, which is not
	 * cleared first.
	 */
	public static void findElements(IElement parent, IElementFilter<IElement> filter, boolean rec, List<IElement> result) {
		for (IElementFeature feature : parent.giGetElementType().getElementFeatures()) {
			if (!feature.isContainment()) {
				continue;
			}
			IElement e = parent.giGetElement(feature).getElement();
			if (e != null) {
				if (filter.filter(e)) {
					result.add(e);
				}
				if (rec) {
					findElements(e, filter, rec, result);
				}
			}
		}
		for (IListFeature feature : parent.giGetElementType().getListFeatures()) {
			if (!feature.isContainment()) {
				continue;
			}
			List<IElement> list = parent.giGetList(feature).getElements();
			for (IElement e : list) {
				if (filter.filter(e)) {
					result.add(e);
				}
				if (rec) {
					findElements(e, filter, rec, result);
				}
			}
		}
	}

	/**
	 * Reads all objects of the type from the resource instead of walking a tree; a null filter
	 * keeps them all.
	 */
	public static List<IElement> findElements(IbeeResource resource, IElementType type, IElementFilter<IElement> filter) {
		List<IElement> list = resource.getAllObjects(type);
		List<IElement> result = new ArrayList<IElement>();
		for (IElement e : list) {
			if (filter != null) {
				if (filter.filter(e)) {
					result.add(e);
				}
			}
			else {
				result.add(e);
			}
		}
		return result;
	}

	/**
	 * Only elements whose type is the very same object as type match.
	 */
	public static void findElements(IElement parent, IElementType type, boolean rec, List<IElement> result) {
		IElementFilter<IElement> filter = (element) -> testType(element, type);
		findElements(parent, filter, rec, result);
	}

	/**
	 * Returns the first contained element of exactly this type whose attribute equals value; the
	 * parent itself is not tested.
	 */
	public static IElement findElement(IElement parent, IElementType type, String attr, String value, boolean rec) {
		IElementFilter<IElement> filter = (element) -> testType(element, type) && testAttribute(element, attr, value);
		return findFirst(parent, filter, rec);
	}

	/**
	 * Unlike the typed overload, this tests the parent first and can return it.
	 */
	public static IElement findElement(IElement parent, String attr, String value, boolean rec) {
		if (testAttribute(parent, attr, value)) {
			return parent;
		}
		for (IElementFeature feature : parent.giGetElementType().getElementFeatures()) {
			if (!feature.isContainment()) {
				continue;
			}
			IElement e = parent.giGetElement(feature).getElement();
			if (e != null) {
				if (testAttribute(e, attr, value)) {
					return e;
				}
				if (rec) {
					IElement test = findElement(e, attr, value, rec);
					if (test != null) {
						return test;
					}
				}
			}
		}
		for (IListFeature feature : parent.giGetElementType().getListFeatures()) {
			if (!feature.isContainment()) {
				continue;
			}
			List<IElement> list = parent.giGetList(feature).getElements();
			for (IElement e : list) {
				if (testAttribute(e, attr, value)) {
					return e;
				}
				if (rec) {
					IElement test = findElement(e, attr, value, rec);
					if (test != null) {
						return test;
					}
				}
			}
		}
		return null;
	}

	/**
	 * False when the type lacks the attribute or the stored value is null, and a null value
	 * argument never matches, because equals is called on the stored string.
	 */
	public static boolean testAttribute(IElement element, String attr, String value) {
		if (element.giGetElementType().hasAttributeFeature(attr)) {
			String test = element.giGetAttribute(attr);
			if (test != null) {
				if (test.equals(value)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean testType(IElement element, IElementType type) {
		if (element.giGetElementType() == type) {
			return true;
		}
		return false;
	}

	/**
	 * Sorts the given list in place, ignoring case, and returns that same list; every element
	 * needs a non-null value for attr.
	 */
	public static List<? extends IElement> sortByAttribute(final String attr, List<? extends IElement> list) {
		Collections.sort(list, new Comparator<IElement>() {
			@Override
			public int compare(IElement o1, IElement o2) {
				return o1.giGetAttribute(attr).compareToIgnoreCase(o2.giGetAttribute(attr));
			}
		});
		return list;
	}

	/**
	 * Keeps the list's order, and null values are added as they are.
	 */
	public static List<String> getAttributes(String attrName, List<? extends IElement> list) {
		List<String> result = new ArrayList<>();
		for (IElement e : list) {
			result.add(e.giGetAttribute(attrName));
		}
		return result;
	}

	/**
	 * Starts with the element itself and walks up through its parents, returning the first whose
	 * type is the same object as type, or null once past the root.
	 */
	public static IElement findParent(IElement element, IElementType type) {
		if (element == null) {
			return null;
		}
		if (element.giGetElementType() == type) {
			return element;
		}
		return findParent(element.giGetParent(), type);
	}

}
