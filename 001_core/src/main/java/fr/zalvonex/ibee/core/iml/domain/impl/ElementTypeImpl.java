/*
 * Defines an element type: ordered lists of attribute, element and list features, parent types for
 * inherits(), a name, an owning domain and string metadata. The add methods reject a name that
 * already exists ignoring case, attach the feature to this type, and clear the matching name map.
 * Name lookups use those maps, which are rebuilt lazily in lowercase on the next lookup; the index
 * and has methods scan the lists directly. equals(IElementType) matches names ignoring case, while
 * equals(Object) needs identical names and equal non-null domains.
 */
package fr.zalvonex.ibee.core.iml.domain.impl;

import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IDomain;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.domain.IType;
import fr.zalvonex.ibee.core.iml.model.impl.ElementImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementTypeImpl extends ElementImpl implements IElementType {

	private static final long serialVersionUID = 1L;

	/**
	 * The three feature lists are transient, so they are null after Java deserialization; that is
	 * why each add method recreates its list when it finds it null. Code that edits this public
	 * list directly must also set listFeaturesMap to null, or getListFeature keeps using the old
	 * map.
	 */
	public transient List<IListFeature> listFeatures = new ArrayList<>();
	private transient List<IAttributeFeature> attributeFeatures = new ArrayList<>();
	private transient List<IElementFeature> elementFeatures = new ArrayList<>();
	/**
	 * These are lowercase-name caches for the three lists. A null map means it is out of date, and
	 * the matching get method rebuilds it on its next call.
	 */
	private Map<String, IListFeature> listFeaturesMap;
	private Map<String, IAttributeFeature> attributeFeaturesMap;
	private Map<String, IElementFeature> elementFeaturesMap;
	/**
	 * Holds the direct parent types; inherits() walks them recursively.
	 */
	private List<IElementType> inherited = new ArrayList<>();
	private String name;
	private IDomain domain;
	private Map<String, String> meta = new HashMap<>();

	public ElementTypeImpl() {
		super();
	}

	public ElementTypeImpl(IDomain domain) {
		super();
		this.domain = domain;
	}
	
	public void setDomain(IDomain domain) {
		this.domain = domain;
	}

	public static IElementType create(String name, IDomain domain) {
		ElementTypeImpl type = new ElementTypeImpl(domain);
		type.setName(name);
		return type;
	}

	/**
	 * A type made here has no domain, so equals(Object) is true only against itself, while
	 * equals(IElementType) still matches by name.
	 */
	public static IElementType create(String name) {
		ElementTypeImpl type = new ElementTypeImpl();
		type.setName(name);
		return type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A name is rejected only if an attribute feature of that name exists, ignoring case. The
	 * feature must be an AttributeFeatureImpl, or the cast throws ClassCastException. On success
	 * the feature gets this type as its element type.
	 */
	public IAttributeFeature addAttribute(IAttributeFeature feature) {
		// The check ignores case, so adding "Size" is refused once "size" exists.
		IAttributeFeature test = getAttributeFeature(feature.getName());
		if (test != null) {
			throw new RuntimeException("attribute feature '" + feature.getName() + "' exists already");
		}
		// This list is null only after deserialization, because the field is transient.
		if (attributeFeatures == null) {
			attributeFeatures = new ArrayList<>();
		}
		attributeFeatures.add(feature);
		// Clearing the map makes the next getAttributeFeature rebuild it with the new feature;
		// without this step, lookups by name would miss the feature.
		attributeFeaturesMap = null;
		((AttributeFeatureImpl) feature).setElementType(this);
		return feature;
	}

	public IAttributeFeature addAttribute(String name, IType<?> type) {
		IAttributeFeature test = getAttributeFeature(name);
		if (test != null) {
			throw new RuntimeException("attribute feature '" + name + "' exists already");
		}
		if (attributeFeatures == null) {
			attributeFeatures = new ArrayList<>();
		}
		// The new feature has a null default value, and its required and key flags are both false.
		AttributeFeatureImpl feature = new AttributeFeatureImpl(name, type);
		attributeFeatures.add(feature);		
		attributeFeaturesMap = null;
		feature.setElementType(this);
		return feature;
	}

	/**
	 * A name is rejected only if a list feature of that name exists, ignoring case. The feature
	 * must be a ListFeatureImpl, or the cast throws ClassCastException.
	 */
	public IListFeature addList(IListFeature feature) {
		IListFeature test = getListFeature(feature.getName());
		if (test != null) {
			throw new RuntimeException("list feature '" + feature.getName() + "' exists already");
		}
		if (listFeatures == null) {
			listFeatures = new ArrayList<>();
		}
		listFeatures.add(feature);
		// Clearing the map here plays the same role as for attributes, so getListFeature can find
		// the new entry.
		listFeaturesMap = null;
		((ListFeatureImpl) feature).setElementType(this);
		return feature;
	}
	
	/**
	 * Returns the concrete ListFeatureImpl, so the caller can go on configuring the new feature.
	 */
	public ListFeatureImpl addList(String name) {
		IListFeature test = getListFeature(name);
		if (test != null) {
			throw new RuntimeException("list feature '" + name + "' exists already");
		}
		if (listFeatures == null) {
			listFeatures = new ArrayList<>();
		}
		ListFeatureImpl feature = new ListFeatureImpl(name);
		listFeatures.add(feature);
		listFeaturesMap = null;
		feature.setElementType(this);
		return feature;
	}

	public ListFeatureImpl addList(String name, IElementType type) {
		IListFeature test = getListFeature(name);
		if (test != null) {
			throw new RuntimeException("list feature '" + name + "' exists already");
		}
		if (listFeatures == null) {
			listFeatures = new ArrayList<>();
		}
		ListFeatureImpl feature = new ListFeatureImpl(name, type);
		listFeatures.add(feature);
		listFeaturesMap = null;
		feature.setElementType(this);
		return feature;
	}

	public IElementFeature addElement(IElementFeature feature) {
		IElementFeature test = getElementFeature(feature.getName());
		if (test != null) {
			throw new RuntimeException("element feature '" + feature.getName() + "' exists already");
		}
		if (elementFeatures == null) {
			elementFeatures = new ArrayList<>();
		}
		elementFeatures.add(feature);
		// Clearing the map makes the next getElementFeature rebuild it with the new feature.
		elementFeaturesMap = null;
		((ElementFeatureImpl) feature).setElementType(this);
		return feature;
	}

	/**
	 * Returns the concrete ElementFeatureImpl, whose types and flags the caller can still set;
	 * this overload starts it with no types.
	 */
	public ElementFeatureImpl addElement(String name) {
		IElementFeature test = getElementFeature(name);
		if (test != null) {
			throw new RuntimeException("element feature '" + name + "' exists already");
		}
		if (elementFeatures == null) {
			elementFeatures = new ArrayList<>();
		}
		ElementFeatureImpl feature = new ElementFeatureImpl(name);
		elementFeatures.add(feature);
		elementFeaturesMap = null;
		feature.setElementType(this);
		return feature;
	}

	/**
	 * The new feature starts with the given type as its only accepted type.
	 */
	public ElementFeatureImpl addElement(String name, IElementType type) {
		IElementFeature test = getElementFeature(name);
		if (test != null) {
			throw new RuntimeException("element feature '" + name + "' exists already");
		}
		if (elementFeatures == null) {
			elementFeatures = new ArrayList<>();
		}
		ElementFeatureImpl feature = new ElementFeatureImpl(name, type);
		elementFeatures.add(feature);
		elementFeaturesMap = null;
		feature.setElementType(this);
		return feature;
	}

	@Override
	public List<IAttributeFeature> getAttributeFeatures() {
		return attributeFeatures;
	}

	@Override
	public List<IListFeature> getListFeatures() {
		return listFeatures;
	}

	/**
	 * After a change, the first call fills the map from the list in order, and later calls reuse
	 * the map. A null name throws NullPointerException from toLowerCase.
	 */
	public IAttributeFeature getAttributeFeature(String name) {
		if (attributeFeaturesMap == null) {
			attributeFeaturesMap = new HashMap<>();
			for (IAttributeFeature next : attributeFeatures) {
				attributeFeaturesMap.put(next.getName().toLowerCase(), next);
			}
		}
		return attributeFeaturesMap.get(name.toLowerCase());
	}

	@Override
	public int getAttributeIndex(String name) {
		// This overload compares ignoring case, but the feature overload below compares names
		// exactly. With features [id, Name], getAttributeIndex("name") is 1, while a feature named
		// "name" gives -1.
		int index = 0;
		for (IAttributeFeature test : attributeFeatures) {
			if (test.getName().equalsIgnoreCase(name)) {
				return index;
			}
			index++;
		}
		return -1;
	}

	@Override
	public int getAttributeIndex(IAttributeFeature attr) {
		int index = 0;
		for (IAttributeFeature test : attributeFeatures) {
			if (test.getName().equals(attr.getName())) {
				return index;
			}
			index++;
		}
		return -1;
	}

	@Override
	public IListFeature getListFeature(String name) {
		if (listFeaturesMap == null) {
			listFeaturesMap = new HashMap<>();
			for (IListFeature next : listFeatures) {
				listFeaturesMap.put(next.getName().toLowerCase(), next);
			}
		}
		return listFeaturesMap.get(name.toLowerCase());
	}

	@Override
	public int getListIndex(String name) {
		// The name is matched ignoring case; the feature overload below matches exactly.
		int index = 0;
		for (IListFeature test : listFeatures) {
			if (test.getName().equalsIgnoreCase(name)) {
				return index;
			}
			index++;
		}
		return -1;
	}

	@Override
	public int getListIndex(IListFeature f) {
		int index = 0;
		for (IListFeature test : listFeatures) {
			if (test.getName().equals(f.getName())) {
				return index;
			}
			index++;
		}
		return -1;
	}

	@Override
	public int getFeatureCount() {
		// Counts list features only; attribute and element features have their own counts.
		return listFeatures.size();
	}

	@Override
	public int getElementCount() {
		return elementFeatures.size();
	}

	@Override
	public int getAttributeCount() {
		return attributeFeatures.size();
	}

	@Override
	public List<IElementFeature> getElementFeatures() {
		return elementFeatures;
	}

	@Override
	public IElementFeature getElementFeature(String name) {
		if (elementFeaturesMap == null) {
			elementFeaturesMap = new HashMap<>();
			for (IElementFeature next : elementFeatures) {
				elementFeaturesMap.put(next.getName().toLowerCase(), next);
			}
		}
		return elementFeaturesMap.get(name.toLowerCase());
	}

	@Override
	public int getElementIndex(String name) {
		// The name is matched ignoring case, like the other String index lookups; the feature
		// overload below matches exactly.
		int index = 0;
		for (IElementFeature test : elementFeatures) {
			if (test.getName().equalsIgnoreCase(name)) {
				return index;
			}
			index++;
		}
		return -1;
	}

	@Override
	public int getElementIndex(IElementFeature f) {
		int index = 0;
		for (IElementFeature test : elementFeatures) {
			if (test.getName().equals(f.getName())) {
				return index;
			}
			index++;
		}
		return -1;
	}

	@Override
	public boolean equals(IElementType type) {
		// Domains are ignored here, so types named "Node" in two different domains count as equal.
		// inherits() relies on this overload.
		return getName().equalsIgnoreCase(type.getName());
	}

	public IDomain getDomain() {
		return domain;
	}

	@Override
	public boolean hasAttributeFeature(String name) {
		// This is a linear scan that does not use the cached map, so it sees direct edits to the
		// list at once.
		for (IAttributeFeature test : attributeFeatures) {
			if (test.getName().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasElementFeature(String name) {
		for (IElementFeature test : elementFeatures) {
			if (test.getName().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasListFeature(String name) {
		for (IListFeature test : listFeatures) {
			if (test.getName().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasAttributeFeature(IAttributeFeature feature) {
		for (IAttributeFeature test : attributeFeatures) {
			if (test.getName().equalsIgnoreCase(feature.getName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasElementFeature(IElementFeature feature) {
		for (IElementFeature test : elementFeatures) {
			if (test.getName().equalsIgnoreCase(feature.getName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean hasListFeature(IListFeature feature) {
		for (IListFeature test : listFeatures) {
			if (test.getName().equalsIgnoreCase(feature.getName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof IElementType)) {
			return false;
		}
		IElementType elementType = (IElementType) object;
		// Names are compared case-sensitively here, unlike in equals(IElementType).
		if (!elementType.getName().equals(getName())) {
			return false;
		}
		// If either domain is null, the types are unequal even when their names match; then only
		// the identity check above can return true.
		if (getDomain() != null && elementType.getDomain() != null) {
			return getDomain().equals(elementType.getDomain());
		}
		return false;

	}

	@Override
	public boolean inherits(IElementType type) {
		// The argument's static type is IElementType, so this calls equals(IElementType) and
		// matches by name ignoring case.
		if (equals(type)) {
			return true;
		}
		// The search is depth-first through the parents. If B was added as a parent of A, and C as
		// a parent of B, then A.inherits(C) is true through B.
		for (IElementType inherited : this.inherited) {
			if (inherited.inherits(type)) {
				return true;
			}
		}
		return false;
	}

	public void addInherited(IElementType type) {
		// Duplicates are kept; the same parent added twice is searched twice.
		this.inherited.add(type);
	}

	public void setMeta(String key, String value) {
		// A later value for the same key replaces the earlier one.
		meta.put(key, value);
	}
	
	public Map<String,String> getMeta() {
		// Returns the live map, so any change a caller makes shows up in this type.
		return meta;
	}
}
