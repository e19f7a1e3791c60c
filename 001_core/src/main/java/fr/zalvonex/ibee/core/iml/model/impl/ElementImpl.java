package fr.zalvonex.ibee.core.iml.model.impl;

import fr.zalvonex.ibee.core.iml.domain.DomainRegistry;
import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IDomain;
import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.domain.IFeature;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.IElementHandle;
import fr.zalvonex.ibee.core.iml.model.IListHandle;
import fr.zalvonex.ibee.core.iml.model.Variant;
import fr.zalvonex.ibee.core.log.LogLevel;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.core.resource.Context;
import fr.zalvonex.ibee.core.resource.ContextUtil;
import fr.zalvonex.ibee.core.resource.IbeeResource;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * This class represents the element instance. It is a container for features.
 *
 *
 */
public class ElementImpl implements IElement, Serializable {

	/** serial UID */
	private static final long serialVersionUID = 1L;

	/** attribute array */
	private String[] attributes;

	/** list array */
	private IListHandle<IElement>[] lists;

	/**
	 * One handle per element feature, in the same order as the type's element features. The array
	 * and its handles are created on first access.
	 */
	private IElementHandle[] elements;

	/** the element type index */
	private int typeIndex;

	/** name of the domain of the fieldType */
	private String domainOfType;

	/** the objects id */
	private long elementId = -1;

	/** the parent of the object (-1 represents no parent) */
	private long parent;

	/** sync id to compare objects */
	private long syncId = -1;

	/** container of this element */
	protected transient IbeeResource resource;

	/** the elements type */
	private transient IElementType type;

	/** custom data map */
	private Map<String, Object> data = null;

	/**
	 * empty constructor
	 */
	public ElementImpl() {

	}

	/**
	 *
	 * constructor
	 *
	 * @param type
	 *            the element type
	 */
	public ElementImpl(IElementType type) {
		this.type = type;
		// The domain name and type index are kept because type is transient; giGetElementType
		// rebuilds it from them. Both stay unset if the domain is null.
		IDomain domain = type.getDomain();
		if (domain != null) {
			domainOfType = domain.getName();
			typeIndex = domain.getTypeIndex(type);
		}
	}

	@Override
	public synchronized IElementType giGetElementType() {

		// type is transient, so after deserialization it is rebuilt from domainOfType and
		// typeIndex through DomainRegistry. If that domain is not registered, null is returned and
		// callers that use the type will fail.
		if (type == null) {
			// recover Type after serialization
			Logger.log("recover type", LogLevel.DEBUG);
			// get the Domain to recover Type
			IDomain domain = DomainRegistry.getDomain(domainOfType);
			if (domain != null) {
				type = domain.getTypes().get(typeIndex);
				if (type != null) {
					Logger.log("type '" + type.getName()
							+ "' recovered", LogLevel.DEBUG);
				}
			}
		}

		return type;
	}

	@Override
	public synchronized IbeeResource giGetResource() {
		return resource;
	}

	public synchronized void giSetResource(IbeeResource resource) {
		this.resource = resource;
	}

	@Override
	public synchronized long giGetElementId() {
		return elementId;
	}

	public synchronized void giSetId(long id) {
		this.elementId = id;
	}

	@Override
	public synchronized void giSetAttribute(String name, String value) {
		IAttributeFeature feature = giGetElementType().getAttributeFeature(
				name);
		if (feature == null) {
			Logger.log("Element '" + giGetElementType().getName()
					+ "' has no attribute '" + name + '"', LogLevel.WARNING);
			return;
		}

		giSetAttribute(feature, value);
	}

	@Override
	public synchronized void giSetAttribute(IAttributeFeature feature,
			String value) {

		int index = giGetElementType().getAttributeIndex(feature);
		// check if element contains such an attribute
		if (index == -1) {
			Logger.log("Element '" + giGetElementType().getName()
					+ "' has no attribute '" + feature.getName() + '"',
					LogLevel.WARNING);
			return;
		}

		// create attribute array if not created
		if (attributes == null) {
			attributes = new String[giGetElementType().getAttributeFeatures()
					.size()];
			for (int i = 0; i < giGetElementType().getAttributeFeatures()
					.size(); ++i) {
				attributes[i] = null;
			}
		}
		// get old value
		String old = attributes[index];
		// The new value is always stored; only the event is skipped when the old and new values
		// compare equal.
		attributes[index] = value;

		// do nothing if the value has not changed
		if (isEqual(feature, old, value)) {
			return;
		}

		// create event
		giNotify(feature, old, value);
	}

	private boolean isEqual(IAttributeFeature feature, String value1,
			String value2) {
		/*
		 * if values are null, replace them with default value if not set or
		 * empty string
		 */
		if (value1 == null) {
			// A null value compares as the feature default, or "" if there is none. With default
			// "0", null and "0" are equal and no event is sent.
			value1 = feature.getDefaultValue();
			if (value1 == null) {
				value1 = "";
			}
		}
		if (value2 == null) {
			value2 = feature.getDefaultValue();
			if (value2 == null) {
				value2 = "";
			}
		}

		return value1.equals(value2);
	}

	@Override
	public synchronized String giGetAttribute(String attributeName) {
		// get context from the resource, if any
		IbeeResource resource = giGetResource();
		Context context = null;
		if (resource != null) {
			context = resource.getContext();
		}
		return giGetAttribute(attributeName, context);
	}

	@Override
	public synchronized String giGetAttribute(String attributeName,
			Context context) {

		IAttributeFeature feature = giGetElementType().getAttributeFeature(
				attributeName);
		if (feature == null) {
			Logger.log("Element '" + giGetElementType().getName()
					+ "' has no attribute '" + attributeName + '"',
					LogLevel.WARNING);
			return null;
		}

		return giGetAttribute(feature, context);
	}

	@Override
	public synchronized String giGetAttributeRawValue(IAttributeFeature feature) {

		int index = giGetElementType().getAttributeIndex(feature);
		// check if element contains such an attribute
		if (index == -1) {
			Logger.log("Element '" + giGetElementType().getName()
					+ "' has no attribute '" + feature.getName() + '"',
					LogLevel.WARNING);
			// An unknown feature gives "", while an unset attribute gives null; neither the
			// context nor the default is applied here.
			return "";
		}

		String value = null;

		// get stored value
		if (value == null && attributes != null) {
			value = attributes[index];
		}

		return value;
	}

	@Override
	public synchronized String giGetAttribute(IAttributeFeature feature,
			Context context) {

		int index = giGetElementType().getAttributeIndex(feature);
		// check if element contains such an attribute
		if (index == -1) {
			Logger.log("Element '" + giGetElementType().getName()
					+ "' has no attribute '" + feature.getName() + '"',
					LogLevel.WARNING);
			return "";
		}

		String value = null;

		if (context != null) {
			// The "name" attribute skips variant lookup because it is the key matched against the
			// variant; reading it through the variant would make this lookup call itself without
			// end.
			if (!feature.getName().equals("name")) {
				Variant variant = context.getVariant();
				if (variant != null) {
					String objectNameToMatch = "";
					if (giGetElementType().hasAttributeFeature("name")) {
						objectNameToMatch = giGetAttribute("name");
					}
					String attributeNameToMatch = ContextUtil
							.getPatternFromAttributeFeature(feature);
					// get value from variant
					value = variant.getAttributeValue(attributeNameToMatch,
							objectNameToMatch);
				}
			}
		}

		// get stored value
		if (value == null && attributes != null) {
			// Precedence is variant value, then stored value, then feature default.
			value = attributes[index];
		}

		// get default value
		if (value == null) {
			value = feature.getDefaultValue();
		}

		return value;
	}

	@Override
	public synchronized String giGetAttribute(IAttributeFeature feature) {
		IbeeResource resource = giGetResource();
		Context context = null;
		if (resource != null) {
			context = resource.getContext();
		}
		return giGetAttribute(feature, context);
	}

	@Override
	public synchronized IListHandle<IElement> giGetList(String name) {

		IListFeature feature = giGetElementType().getListFeature(name);
		if (feature == null) {
			Logger.log("Element '" + giGetElementType().getName()
					+ "' has no list '" + name + '"', LogLevel.WARNING);
			return null;
		}

		return giGetList(feature);
	}

	@Override
	public synchronized IListHandle<IElement> giGetList(IListFeature feature) {

		int index = giGetElementType().getListIndex(feature);
		// check if element contains such a list
		if (index == -1) {
			Logger.log("Element '" + giGetElementType().getName()
					+ "' has no list '" + feature.getName() + '"',
					LogLevel.WARNING);
			return null;
		}

		// create list array if not exists
		if (lists == null) {
			// Allocated lazily and sized to the type's list features; each handle is created on
			// first request.
			lists = new IListHandle[giGetElementType().getListFeatures().size()];
			for (int i = 0; i < giGetElementType().getListFeatures().size(); ++i) {
				lists[i] = null;
			}
		}

		// create list if needed
		if (lists[index] == null) {
			lists[index] = new ListHandleImpl<IElement>(this, feature);
		}

		return lists[index];
	}

	@Override
	public synchronized IElementHandle giGetElement(String name) {

		IElementFeature feature = giGetElementType().getElementFeature(name);
		if (feature == null) {
			Logger.log("Element '" + giGetElementType().getName()
					+ "' has no element '" + name + '"', LogLevel.WARNING);
			return null;
		}

		return giGetElement(feature);
	}

	@Override
	public synchronized IElementHandle giGetElement(IElementFeature feature) {

		int index = giGetElementType().getElementIndex(feature);
		// check if element contains such an element feature
		if (index == -1) {
			Logger.log("Element '" + giGetElementType().getName()
					+ "' has no element '" + feature.getName() + '"',
					LogLevel.WARNING);
			return null;
		}

		// create handle array if not exists
		if (elements == null) {
			elements = new IElementHandle[giGetElementType().getElementFeatures().size()];
			for (int i = 0; i < giGetElementType().getElementFeatures().size(); ++i) {
				elements[i] = null;
			}
		}

		// create handle if needed
		if (elements[index] == null) {
			elements[index] = new ElementHandleImpl(this, feature);
		}

		return elements[index];
	}

	/**
	 * Not synchronized. The sync id is refreshed even when there is no resource, in which case it
	 * becomes -1 and no event is sent.
	 */
	public void giNotify(IFeature feature, Object oldValue, Object newValue) {
		// sync id for this object
		giUpdateSyncId();

		// get my resource
		IbeeResource model = giGetResource();
		if (model == null) {
			return;
		}

		// create the event
		model.notify(this, feature, oldValue, newValue);
	}

	@Override
	public synchronized IElement giGetParent() {
		// get the parent
		if (parent != -1) {
			IbeeResource resource = giGetResource();
			if (resource != null) {
				// recover element from id
				return resource.getObject(this.parent);
			}
		}
		return null;
	}

	public synchronized void giSetParent(IElement parent) {
		if (parent == null) {
			this.parent = -1;
		} else {
			// get id of parent
			this.parent = parent.giGetElementId();
		}
	}

	public synchronized void giSetParent(long parentId) {
		this.parent = parentId;
	}

	@Override
	public synchronized void giClear() {
		// reinit my arrays
		attributes = null;
		elements = null;
		lists = null;
	}

	/**
	 *
	 * Copies attributes, lists and element references from another element
	 * with same elementtype
	 *
	 *
	 * @param otherElement
	 */
	public synchronized void giAdoptContentFromOtherElement(IElement otherElement) {

		// check if same element type
		if (!otherElement.giGetElementType().equals(this.giGetElementType())) {
			throw new RuntimeException("giAdoptContentFromOtherElement failed, elements are not of same type");
		}

		// clear my arrays
		giClear();

		// copy attributes
		for (IAttributeFeature feature : this.giGetElementType().getAttributeFeatures()) {
			// Read with a null context, so variant overrides are not copied. An unset attribute
			// that has a default comes back as the default and is stored explicitly here. Empty
			// strings are skipped and stay unset.
			String otherValue = otherElement.giGetAttribute(feature, null);

			// don't create attribute arrays if empty value
			if (otherValue == null || otherValue.isEmpty()) {
				continue;
			}

			if (this.attributes == null) {
				this.attributes = new String[this.giGetElementType().getAttributeFeatures().size()];
			}
			int index = this.giGetElementType().getAttributeIndex(feature);
			this.attributes[index] = otherValue;
		}

		// copy lists
		for (IListFeature feature : this.giGetElementType().getListFeatures()) {

			@SuppressWarnings("unchecked")
			ListHandleImpl<IElement> otherList = (ListHandleImpl<IElement>) otherElement.giGetList(feature);
			@SuppressWarnings("unchecked")
			ListHandleImpl<IElement> thisList = (ListHandleImpl<IElement>) this.giGetList(feature);
			// Ids are injected with notification, but without resource checks and without changing
			// any child's parent.
			thisList.setAllElementsByIdInject(otherList.getAllElementIds(), true);

		}

		// copy elements
		for (IElementFeature feature : this.giGetElementType().getElementFeatures()) {

			ElementHandleImpl otherList = (ElementHandleImpl) otherElement.giGetElement(feature);
			ElementHandleImpl thisList = (ElementHandleImpl) this.giGetElement(feature);
			thisList.setElementByIdInject(otherList.getElementId(), true);

		}

		// copy syncId
		syncId = otherElement.giGetSyncId();

		// copy parent
		this.parent = ((ElementImpl)otherElement).giGetParentId();
	}

	public long giGetParentId() {
		return this.parent;
	}

	public synchronized void giUpdateSyncId() {
		IbeeResource resource = giGetResource();
		if (resource == null) {
			this.syncId = -1;
		} else {
			// The sync id records the resource version at the last change.
			this.setSyncId(resource.getVersion());

		}
	}

	/**
	 * set the sync id
	 *
	 * @param syncId
	 *            the id to set
	 */
	public synchronized void setSyncId(long syncId) {
		this.syncId = syncId;
	}

	@Override
	public synchronized long giGetSyncId() {
		return syncId;
	}

	// clone() returns a lightweight copy that is not put into a resource;
	// references are copied by id

	@Override
	public IElement clone() {
		IElement clone = giGetElementType().getDomain()
				.create(giGetElementType());
		for (IAttributeFeature feature : giGetElementType()
				.getAttributeFeatures()) {
			clone.giSetAttribute(feature, giGetAttribute(feature));
		}
		for (IListFeature feature : giGetElementType().getListFeatures()) {
			@SuppressWarnings("unchecked")
			List<Long> ids = ((ListHandleImpl<IElement>) giGetList(feature))
					.getAllElementIds();
			((ListHandleImpl<IElement>) clone.giGetList(feature))
					.setAllElementsByIdInject(ids, false);
		}
		for (IElementFeature feature : giGetElementType().getElementFeatures()) {
			Long id = ((ElementHandleImpl) giGetElement(feature)).getElementId();
			((ElementHandleImpl) clone.giGetElement(feature))
					.setElementByIdInject(id, false);
		}

		((ElementImpl) clone).setSyncId(syncId);
		((ElementImpl) clone).giSetParent(parent);

		return clone;
	}

	@Override
	public IElement cloneFull() {

		IElement clone = giGetElementType().getDomain()
				.create(giGetElementType());
		// The clone joins this resource before any content is copied, so contained children set on
		// it below pass the resource check in the element handle instead of throwing.
		giGetResource().putObject(clone);

		// copy attributes
		for (IAttributeFeature feature : giGetElementType()
				.getAttributeFeatures()) {
			clone.giSetAttribute(feature, giGetAttribute(feature));
		}

		// copy lists
		for (IListFeature feature : giGetElementType().getListFeatures()) {
			if (feature.isContainment()) {
				for (IElement e : giGetList(feature).getElements()) {
					// Containment lists are deep-copied recursively. Reference lists copy only
					// ids, so both elements point to the same targets.
					IElement clonedChild = e.cloneFull();
					clone.giGetList(feature).addElement(clonedChild);
				}
			} else {
				@SuppressWarnings("unchecked")
				List<Long> ids = ((ListHandleImpl<IElement>) giGetList(feature))
						.getAllElementIds();
				((ListHandleImpl<IElement>) clone.giGetList(feature))
						.setAllElementsByIdInject(ids, false);
			}
		}

		// copy elements
		for (IElementFeature feature : giGetElementType().getElementFeatures()) {
			if (feature.isContainment()) {
				// For an auto-create feature this read may first create a child on the source
				// element, and that child is then cloned.
				IElement e = ((ElementHandleImpl) giGetElement(feature))
						.getElement();
				if(e != null){
					IElement clonedChild = e.cloneFull();
					clone.giGetElement(feature).setElement(clonedChild);
				}
				
			} else {
				Long id = ((ElementHandleImpl) giGetElement(feature)).getElementId();
				((ElementHandleImpl) clone.giGetElement(feature))
						.setElementByIdInject(id, false);
			}
		}

		return clone;
	}

	@Override
	public void clear() {

		// clear attributes
		for (IAttributeFeature feature : giGetElementType()
				.getAttributeFeatures()) {
			// Each attribute that changes sends its own event. Clearing element handles through
			// setElement also removes contained children from the resource.
			giSetAttribute(feature, null);
		}

		// clear lists
		for (IListFeature feature : giGetElementType().getListFeatures()) {
			giGetList(feature).clearElements();
		}

		// clear elements
		for (IElementFeature feature : giGetElementType().getElementFeatures()) {
			giGetElement(feature).setElement(null);
		}

	}

	@Override
	public void dispose() {
		if (giGetResource() != null) {
			giGetResource().remove(this, true);
		}
	}

	@Override
	public boolean isDisposed() {
		if (resource != null && resource.getObject(elementId) != null) {
			return false;
		}
		return true;
	}

	@Override
	public void setData(String key, Object value) {
		// lazy initializing of data map
		if (data == null) {
			// data is not transient, so every stored value must be serializable for this element
			// to serialize.
			data = new HashMap<>();
		}
		data.put(key, value);
	}

	@Override
	public Object getData(String key) {
		if (data == null) {
			return null;
		}
		return data.get(key);
	}

	@Override
	public IListFeature giGetFeatureOf(IElement contained) {
		for (IListFeature f : giGetElementType().getListFeatures()) {
			// Only containment lists are searched, and the first match wins. Element features are
			// not checked, so a child held by an element handle gives null.
			if (f.isContainment() && giGetList(f).getElements().contains(contained)) {
				return f;
			}

		}
		return null;
	}

}
