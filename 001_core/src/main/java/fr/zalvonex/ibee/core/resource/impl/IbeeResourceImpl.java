/*
 * Keeps an in-memory store of model elements keyed by 64-bit ids, plus a root element, an ordered
 * list of attached libraries and two listener lists. Elements come in through putObject, either
 * directly or via create or setRoot. putObject gives new elements ids from a counter whose upper
 * 32 bits hold the namespace id, binds each element to this resource and reports its creation.
 * Containment is found by walking containment features down from an element. purge uses that walk
 * from the root to drop unreachable elements and then clears ids that survivors still point at.
 * Element notifications depend on one shared flag, and library events are relayed through one
 * listener kept for each library descriptor.
 */
package fr.zalvonex.ibee.core.resource.impl;

import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.domain.IFeature;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.IProxy;
import fr.zalvonex.ibee.core.iml.model.impl.ElementHandleImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ElementImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ListHandleImpl;
import fr.zalvonex.ibee.core.library.IbeeLibrary;
import fr.zalvonex.ibee.core.library.LibraryListener;
import fr.zalvonex.ibee.core.log.LogLevel;
import fr.zalvonex.ibee.core.log.Logger;
import fr.zalvonex.ibee.core.resource.Context;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.LibraryDescriptor;
import fr.zalvonex.ibee.core.resource.ResourceLibraryListener;
import fr.zalvonex.ibee.core.resource.ResourceModificationListener;
import fr.zalvonex.ibee.core.resource.edit.EditingDomain;
import fr.zalvonex.ibee.core.resource.type.IResourceType;
import fr.zalvonex.ibee.core.resource.type.IbeeResourceType;
import fr.zalvonex.ibee.core.resource.url.URL;
import fr.zalvonex.ibee.util.misc.IFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jsinterop.annotations.JsIgnore;

public class IbeeResourceImpl extends ResourceImpl implements IbeeResource {
	/**
	 * -1 means no root; putObject never stores an element under -1, so getRoot then returns null.
	 */
	private long rootId = -1;

	/**
	 * Checked by notify, notifyElementCreation, notifyElementDeletion and the relayed library
	 * events other than rename. While it is false those do nothing, and the resource is not marked
	 * dirty.
	 */
	private boolean notificationsEnabled = true;
	private Context context = null;

	Map<String, Object> data = new HashMap<String, Object>();

	private boolean isRootResource = true;

	private long sessionId = 0;

	private EditingDomain editingDomain;

	private IProxy proxy;

	/**
	 * Created lazily by addModificationListener and null until then; every notifier checks for
	 * null before looping.
	 */
	private List<ResourceModificationListener> modificationListeners;

	private List<ResourceLibraryListener> libraryListeners;

	/**
	 * Holds the last id handed out or the highest explicit id seen, because getNextId increments
	 * before returning. With namespaceId 3 the counter starts at 3<<32 = 12884901888, so the first
	 * generated id is 12884901889.
	 */
	private long nextId = 0;

	private int namespaceId = 0;

	private boolean dirty;

	private Map<Long, IElement> map = new HashMap<Long, IElement>();

	private List<LibraryDescriptor> libraries = new ArrayList<LibraryDescriptor>();

	/**
	 * One relay listener per descriptor, so removeLibrary can detach exactly the listener that
	 * addLibrary attached, even when the same library was added twice.
	 */
	private Map<LibraryDescriptor, LibraryListener> registeredListeners = new HashMap<LibraryDescriptor, LibraryListener>();

	/**
	 * Ids flagged through markContained; the strict form of defines requires every element on the
	 * parent chain below the root to be in this set.
	 */
	private Set<Long> contained = new HashSet<Long>();

	public static IbeeResource create() {
		return new IbeeResourceImpl();
	}

	public IbeeResourceImpl(final URL url) {
		super(url);
		// Milliseconds since the epoch at construction time; setSessionId can replace it.
		sessionId = new Date().getTime();
	}

	@JsIgnore
	public IbeeResourceImpl() {
		this(null);
	}

	/**
	 * Setting the current value again is a no-op, so the counter is not rewound. Otherwise the low
	 * 32 bits are discarded and counting restarts at the namespace base.
	 */
	public synchronized void setNamespaceId(final int namespaceId) {
		if (this.namespaceId == namespaceId) {
			return;
		}
		this.namespaceId = namespaceId;
		nextId = this.namespaceId;
		// The shift happens on the long field after widening; shifting an int by 32 would leave it
		// unchanged, because Java masks int shift counts to five bits.
		nextId <<= 32;
	}

	/**
	 * The int cast keeps only the low 32 bits of the counter, and the counter can only be raised
	 * here. With namespace 1 and low part 5, setMinId(100) sets it to (1<<32)+100, so the next
	 * generated id is 4294967397.
	 */
	public synchronized void setMinId(final int minId) {
		final int currentMin = (int) nextId;
		if (minId > currentMin) {
			Logger.log("update min Id from " + currentMin + " to " + minId, LogLevel.DEBUG);
			nextId = namespaceId;
			nextId <<= 32;
			nextId += minId;
		}
	}

	@Override
	public synchronized IElement create(final IElementType type) {

		// The type's domain builds the element with id -1, so putObject assigns it a fresh id and
		// binds it to this resource.
		final IElement e = type.getDomain().create(type);

		putObject(e);
		return e;
	}

	private synchronized long getNextId() {
		nextId++;
		// Skips ids already stored, which can happen after setNamespaceId has moved the counter
		// below existing ids.
		while (map.containsKey(nextId)) {
			nextId++;
		}
		return nextId;
	}

	@Override
	public synchronized IElement getObject(final long id) {

		return map.get(id);
	}

	@Override
	public synchronized void putObject(final IElement element) {

		if (map == null) {
			map = new HashMap<Long, IElement>();
		}

		if (element == null) {
			return;
		}
		// An id of -1 marks a new element. It gets the next free id, and its sync id is stamped
		// with the current version so that incremental getAllObjects calls return it.
		if (element.giGetElementId() == -1) {

			final long elementId = getNextId();

			((ElementImpl) element).giSetId(elementId);
			((ElementImpl) element).setSyncId(getVersion());

		} else {

			final long elementId = element.giGetElementId();

			// update lastSerial
			if (elementId > nextId) {
				// The comparison is on the full 64-bit id, so an id from a higher namespace pulls
				// the counter into that namespace.
				nextId = elementId;
			}

			final IElement existing = map.get(elementId);

			// The same instance is already stored, so nothing changes and no creation notice is
			// sent.
			if (existing == element) {
				return;
			} else if (existing != null && existing.giGetElementType() == element.giGetElementType()) {
				((ElementImpl) existing).giAdoptContentFromOtherElement(element);
				return;
			}
		}

		((ElementImpl) element).giSetResource(this);
		map.put(element.giGetElementId(), element);

		notifyElementCreation(element);
	}

	@JsIgnore
	@Override
	public synchronized void putObjects(final IElement[] elements) {
		// Elements go through putObject one at a time in array order, so new elements get
		// consecutive free ids.
		for (IElement e : elements) {
			putObject(e);
		}
	}

	@Override
	public synchronized void putObjects(final Collection<IElement> elements) {
		for (IElement e : elements) {
			putObject(e);
		}
	}

	@Override
	public synchronized void clearAllObjects() {
		// No deletion notices are sent, and the id counter, contained ids and libraries are left
		// as they are.
		map.clear();
		rootId = -1;
	}

	@Override
	public synchronized EditingDomain getEditingDomain() {

		// Created on first use; reset relies on this so it always has a command stack to clear.
		if (editingDomain == null) {
			editingDomain = new EditingDomain();
		}
		return editingDomain;
	}

	@Override
	public synchronized void addModificationListener(final ResourceModificationListener listener) {

		if (modificationListeners == null) {
			modificationListeners = new ArrayList<ResourceModificationListener>();
		}
		modificationListeners.add(listener);
	}

	public void markContained(final Long id) {
		contained.add(id);
	}

	public void removeContained(final Long id) {
		contained.remove(id);
	}

	public void removeContained(final List<Long> ids) {
		contained.removeAll(ids);
	}

	public void markContained(final List<Long> ids) {
		contained.addAll(ids);
	}

	/**
	 * The change is logged before the listener check, and the resource is marked dirty only once
	 * the listener list has been created, even if that list is empty.
	 */
	@Override
	public void notify(final IElement element, final IFeature feature, final Object oldValue, final Object newValue) {
		if (!notificationsEnabled) {
			return;
		}

		Logger.log("element modified " + element.giGetElementType().getName() + ":" + feature.getName(), LogLevel.DEBUG);

		if (modificationListeners == null) {
			return;
		}

		for (ResourceModificationListener listener : modificationListeners) {
			listener.modified(element, feature, oldValue, newValue);
		}

		setDirty(true);
	}

	public void notifyElementCreation(final IElement element) {

		if (!notificationsEnabled) {
			return;
		}

		Logger.log("element created " + element.giGetElementType().getName(), LogLevel.DEBUG);
		if (modificationListeners == null) {
			return;
		}

		for (ResourceModificationListener listener : modificationListeners) {
			listener.added(element);
		}
		setDirty(true);
	}

	public void notifyElementDeletion(final IElement element) {

		if (!notificationsEnabled) {
			return;
		}
		Logger.log("element removed " + element.giGetElementType().getName(), LogLevel.DEBUG);
		if (modificationListeners == null) {
			return;
		}
		for (ResourceModificationListener listener : modificationListeners) {
			listener.removed(element);
		}
		setDirty(true);
	}

	@Override
	public synchronized void removeModificationListener(final ResourceModificationListener listener) {

		if (modificationListeners == null) {
			return;
		}

		modificationListeners.remove(listener);
	}

	@Override
	public synchronized IElement getRoot() {
		return getObject(rootId);
	}

	@Override
	public synchronized void setRoot(final IElement root) {

		if (root == null) {
			rootId = -1;
			return;
		}
		// The element is stored first so that a new root already has its id when it is read. If an
		// instance of the same type and id was already stored, that instance adopts the content,
		// and rootId refers to it rather than to the argument.
		putObject(root);
		rootId = root.giGetElementId();

	}

	@Override
	public synchronized IElementType getRootType() {
		final IElement root = getRoot();
		if (root != null) {
			return root.giGetElementType();
		}
		return null;
	}

	/**
	 * Returns null when there is no root or the root id is not stored; otherwise it returns the
	 * removed elements, which have already been reported as deleted.
	 */
	@Override
	public synchronized List<IElement> purge() {

		Logger.log("purge resource", LogLevel.DEBUG);

		// get root object
		if (rootId == -1) {
			return null;
		}
		final IElement rootElement = getObject(rootId);
		if (rootElement == null) {
			return null;
		}

		// get all contained objects
		final Set<IElement> keep = getContainedElements(rootElement);

		// compute element to purge
		final List<IElement> toPurge = new ArrayList<IElement>();
		// Victims are collected first, because removing from the HashMap while iterating its
		// values would throw ConcurrentModificationException.
		for (IElement element : map.values()) {
			if (!keep.contains(element)) {
				toPurge.add(element);
			}
		}

		// remove
		for (IElement element : toPurge) {
			map.remove(element.giGetElementId());
			notifyElementDeletion(element);
		}

		// Second pass: survivors may still hold ids of purged elements in list or single
		// references, and those are cleared here.
		for (IElement element : map.values()) {
			for (IListFeature list : element.giGetElementType().getListFeatures()) {
				boolean modified = false;
				final List<Long> ids = ((ListHandleImpl) element.giGetList(list)).getAllElementIds();
				List<Long> newIds = null;
				for (Long id : ids) {
					if (!map.containsKey(id)) {
						modified = true;
					} else {
						// newIds is created only for the first surviving id, so a list whose ids
						// have all vanished is given null rather than an empty list.
						if (newIds == null) {
							newIds = new ArrayList<>();
						}
						newIds.add(id);
					}
				}
				// For example, ids [4, 7, 9] with 7 purged become [4, 9]. They are injected with
				// the false flag, and the change is then reported once through giNotify with the
				// old and new id lists.
				if (modified) {
					((ListHandleImpl) element.giGetList(list)).setAllElementsByIdInject(newIds, false);
					((ElementImpl) element).giNotify(list, ids, newIds);
				}
			}

			for (IElementFeature feature : element.giGetElementType().getElementFeatures()) {
				final Long id = ((ElementHandleImpl) element.giGetElement(feature)).getElementId();
				// -1 is the empty value of a single reference; a dangling id is reset to it and
				// the change reported.
				if (id != -1 && !map.containsKey(id)) {
					((ElementHandleImpl) element.giGetElement(feature)).setElementByIdInject(-1L, false);
					((ElementImpl) element).giNotify(feature, id, -1L);
				}
			}
		}

		return toPurge;
	}

	@Override
	public synchronized void remove(final IElement element, final boolean recursive) {

		// The recursive form removes the element together with everything it contains through
		// containment features, and each one gets a deletion notice. Neither branch clears
		// references that other elements hold to removed ids, unlike purge.
		if (recursive) {
			final Set<IElement> containedElements = getContainedElements(element);
			for (IElement next : containedElements) {
				map.remove(next.giGetElementId());
				notifyElementDeletion(next);
			}
		} else {
			map.remove(element.giGetElementId());
			notifyElementDeletion(element);
		}

	}

	/**
	 * The result includes the element itself; a null element gives an empty set.
	 */
	public synchronized Set<IElement> getContainedElements(final IElement element) {
		final HashSet<IElement> set = new HashSet<IElement>(0);
		getContainedElements(element, set);
		return set;
	}

	/**
	 * The set serves both as the result and as the visited guard, so containment cycles end the
	 * recursion.
	 */
	private synchronized void getContainedElements(final IElement element, final Set<IElement> set) {
		// void recursion
		if (element == null) {
			return;
		}
		// void recursion
		if (set.contains(element)) {
			return;
		}

		if (element != null) {
			set.add(element);

			for (IElementFeature feature : element.giGetElementType().getElementFeatures()) {
				if (feature.isContainment()) {
					final IElement child = element.giGetElement(feature).getElement();
					getContainedElements(child, set);
				}
			}
			for (IListFeature feature : element.giGetElementType().getListFeatures()) {
				if (feature.isContainment()) {
					for (IElement child : element.giGetList(feature).getElements()) {
						getContainedElements(child, set);
					}
				}

			}
		}
	}

	@Override
	public synchronized int getSize() {
		// Counts every stored element, whether or not it is reachable from the root.
		return map.keySet().size();
	}

	public int getNamespaceId() {
		return namespaceId;
	}

	@Override
	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	@JsIgnore
	public boolean isRootResource() {
		return isRootResource;
	}

	public void isRootResource(final boolean value) {
		this.isRootResource = value;
	}

	@Override
	public List<ResourceModificationListener> getModificationListener() {
		// Returns the live list itself, or null when no listener was ever added.
		return modificationListeners;
	}

	@Override
	public synchronized void dispose() {

		// on se protège du modification des listes car l'appel d'un dispose peut en
		// entrainer de nouveaux...
		List<Long> ids = new ArrayList<>(map.keySet());
		for (final Long id : ids) {
			final IElement element = map.get(id);
			// An earlier dispose may have removed this id from the map, so the lookup can return
			// null.
			if (element != null) {
				element.dispose();
			}

		}
		// Only elements and modification listeners are cleared; rootId, libraries and library
		// listeners stay.
		map.clear();

		if (modificationListeners != null) {
			modificationListeners.clear();
		}
	}

	@Override
	public void setContext(final Context context) {
		this.context = context;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public IResourceType getResourceType() {
		return IbeeResourceType.getInstance();
	}

	/**
	 * Base reset runs first; then elements and the root are dropped and undo history is cleared.
	 */
	@Override
	public void reset() {
		super.reset();
		clearAllObjects();
		getEditingDomain().getCommandStack().clear();
	}

	/**
	 * Walks up the parent chain until it reaches the root. The element must be the exact instance
	 * stored under its id, and a null parent ends the walk with false. In strict mode, for a root
	 * R, a child C and a grandchild G, both G and C must be marked contained, but R need not be.
	 */
	@Override
	public boolean defines(final IElement element, final boolean strict) {
		if (element == null) {
			return false;
		}
		if (getObject(element.giGetElementId()) != element) {
			return false;
		}
		if (element.giGetElementId() == rootId) {
			return true;
		}

		if (strict && !contained.contains(element.giGetElementId())) {
			return false;
		}

		return defines(element.giGetParent(), strict);
	}

	@Override
	public void setData(String key, Object value) {
		data.put(key, value);
	}

	@Override
	public Object getData(String key) {
		return data.get(key);
	}

	@Override
	public List<IbeeLibrary> getLibraries() {
		// A fresh list in descriptor order; changing it does not affect the attached libraries.
		List<IbeeLibrary> list = new ArrayList<>();
		for (LibraryDescriptor desc : libraries) {
			list.add(desc.getLibrary());
		}
		return list;
	}

	@Override
	public LibraryDescriptor addLibrary(IbeeLibrary library, String url, int index) {
		// A negative index appends; an index above the current size makes ArrayList.add throw
		// IndexOutOfBoundsException.
		if (index < 0) {
			index = libraries.size();
		}
		if (url == null) {
			url = library.getName();
		}
		LibraryDescriptor desc = new LibraryDescriptor();
		desc.setLibrary(library);
		desc.setUrl(url);

		libraries.add(index, desc);

		// Resource library listeners hear about the descriptor before the relay listener is
		// registered on the library.
		if (libraryListeners != null) {
			for (ResourceLibraryListener l : libraryListeners) {
				l.libraryAdded(this, desc);
			}
		}

		final LibraryListener l = createLibraryListener(desc);

		if (registeredListeners == null) {
			registeredListeners = new HashMap<>();
		}

		registeredListeners.put(desc, l);

		library.addLibraryListener(l);

		return desc;
	}

	@Override
	public void removeLibrary(IbeeLibrary library) {
		LibraryDescriptor found = null;
		// Matches by identity and takes only the first descriptor; nothing happens when the
		// library is absent.
		for (LibraryDescriptor desc : libraries) {
			if (desc.getLibrary() == library) {
				found = desc;
				break;
			}
		}
		if (found != null) {
			libraries.remove(found);
			if (registeredListeners != null) {
				LibraryListener reg = registeredListeners.get(found);
				if (reg != null) {
					library.removeLibraryListener(reg);
					registeredListeners.remove(found);
				}
			}

			if (libraryListeners != null) {
				for (ResourceLibraryListener l : libraryListeners) {
					l.libraryRemoved(this, found);
				}
			}
		}

	}

	/**
	 * The relay forwards library events to this resource's library listeners and never marks the
	 * resource dirty. Renames are forwarded even while notifications are disabled.
	 */
	private LibraryListener createLibraryListener(final LibraryDescriptor desc) {
		return new LibraryListener() {

			@Override
			public void libraryRenamed(IbeeLibrary library) {
				if (libraryListeners != null) {
					for (ResourceLibraryListener l : libraryListeners) {
						l.libraryRenamed(desc);
					}
				}
			}

			@Override
			public void modified(IbeeLibrary library, IElement element, IFeature feature, Object oldValue,
					Object newValue) {
				if (!notificationsEnabled) {
					return;
				}

				if (libraryListeners != null) {
					for (ResourceLibraryListener listener : libraryListeners) {
						listener.modified(library, element, feature, oldValue, newValue);
					}
				}

			}

			@Override
			public void added(IbeeLibrary library, IElement element) {
				if (!notificationsEnabled) {
					return;
				}
				if (libraryListeners != null) {
					for (ResourceLibraryListener listener : libraryListeners) {

						listener.added(library, element);

					}

				}

			}

			@Override
			public void removed(IbeeLibrary library, IElement element) {
				if (!notificationsEnabled) {
					return;
				}

				if (libraryListeners != null) {
					for (ResourceLibraryListener listener : libraryListeners) {
						listener.removed(library, element);

					}
				}

			}
		};
	}

	@Override
	public IbeeLibrary getLibrary(String url) {
		for (LibraryDescriptor desc : libraries) {
			// Compares descriptor URLs with equals and returns the first match.
			if (desc.getUrl().equals(url)) {
				return desc.getLibrary();
			}
		}
		return null;
	}

	@Override
	public LibraryDescriptor getDescriptor(IbeeLibrary library) {
		for (LibraryDescriptor desc : libraries) {
			if (desc.getLibrary() == library) {
				return desc;
			}
		}
		return null;
	}

	@Override
	public IbeeLibrary getLibraryByName(String name) {
		for (LibraryDescriptor desc : libraries) {
			if (desc.getLibrary().getName().equals(name)) {
				return desc.getLibrary();
			}
		}
		return null;
	}

	@Override
	public IbeeLibrary getLibrary(IElement element) {
		if (element == null) {
			return null;
		}
		IbeeResource resource = element.giGetResource();
		// Elements held by this resource are local and belong to no library; other elements are
		// matched by the library's resource, by identity.
		if (element.giGetResource() == this) {
			// local element
			return null;
		}

		for (LibraryDescriptor desc : libraries) {
			if (desc.getLibrary().getResource() == resource) {
				return desc.getLibrary();
			}
		}
		return null;
	}

	@Override
	public void addLibraryListener(ResourceLibraryListener listener) {
		if (libraryListeners == null) {
			libraryListeners = new ArrayList<>();
		}
		libraryListeners.add(listener);
	}

	@Override
	public void removeLibraryListener(ResourceLibraryListener listener) {
		if (libraryListeners == null) {
			return;
		}
		libraryListeners.remove(listener);
	}

	@Override
	public void setLibraryIndex(IbeeLibrary library, int index) {
		LibraryDescriptor desc = getDescriptor(library);
		if (desc == null) {
			return;
		}

		// The index must be within the current size. The descriptor is removed and then inserted
		// at that index in the shortened list, so moving A to index 2 in [A, B, C] gives [B, C,
		// A].
		if (index < 0 || index >= libraries.size()) {
			return;
		}

		libraries.remove(desc);
		libraries.add(index, desc);

		if (libraryListeners != null) {
			for (ResourceLibraryListener l : libraryListeners) {
				l.libraryOrderChanged(this);
			}
		}

	}

	@Override
	public int getLibraryIndex(IbeeLibrary library) {
		for (int i = 0; i < libraries.size(); i++) {
			LibraryDescriptor desc = libraries.get(i);
			if (desc.getLibrary() == library) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void setDirty(boolean value) {
		this.dirty = value;
	}

	@Override
	public boolean isDirty() {
		return this.dirty;
	}

	/**
	 * Checks only that the id is stored, not that it is the same instance as in the two-argument
	 * form; a null element throws NullPointerException.
	 */
	@Override
	public boolean defines(final IElement e) {
		return map.containsKey(e.giGetElementId());
	}

	@Override
	public void disableNotifications() {
		// Changes made while this is disabled are never reported later, and the resource is not
		// marked dirty for them.
		notificationsEnabled = false;
	}

	@Override
	public void enableNotifications() {
		notificationsEnabled = true;
	}

	@Override
	public synchronized Collection<IElement> getAllObjects() {
		return getAllObjects(-1L);
	}

	@Override
	public synchronized Collection<IElement> getAllObjects(final boolean onlyContained) {
		return getAllObjects(-1L, onlyContained);
	}

	@Override
	public synchronized Collection<IElement> getAllObjects(final long lastSyncId) {
		return getAllObjects(lastSyncId, true);
	}

	@Override
	public synchronized Collection<IElement> getAllObjects(final long lastSyncId, final boolean onlyContained) {
		final Collection<IElement> list;

		if (lastSyncId == getVersion()) {
			list = new ArrayList<>();
			return list;
		}
		list = new ArrayList<IElement>();
		for (IElement next : map.values()) {
			if (lastSyncId == -1 || next.giGetSyncId() > lastSyncId) {
				if (!onlyContained || defines(next, true)) {
					list.add(next);
				}
			}
		}

		return list;
	}

	@JsIgnore
	@Override
	public synchronized List<IElement> getAllObjects(final IElementType type) {
		return getAllObjects(type, true);
	}

	@Override
	public List<IElement> getAllObjects(final IElementType type, final boolean onlyContained) {
		final List<IElement> result = new ArrayList<IElement>();
		for (IElement e : map.values()) {
			if (e.giGetElementType().equals(type)) {
				if (!onlyContained || defines(e, true)) {
					result.add(e);
				}
			}
		}
		return result;
	}

	@Override
	public Collection<IElement> getAllObjects(final IFilter<IElement> filter) {
		return getAllObjects(filter, true);
	}

	@Override
	public Collection<IElement> getAllObjects(final IFilter<IElement> filter, final boolean onlyContained) {
		final List<IElement> list = new ArrayList<IElement>();
		for (IElement next : map.values()) {
			// A null filter accepts every element.
			if (filter == null || filter.accept(next)) {
				if (!onlyContained || defines(next, true)) {
					list.add(next);
				}
			}
		}
		return list;
	}

	/**
	 * Unlike getContainedElements, this follows every element and list feature, containment or
	 * not, so referenced elements are included. The result starts with the argument and is in
	 * depth-first order.
	 */
	@Override
	public synchronized Collection<IElement> getDependentObjects(final IElement element) {
		Collection<IElement> list = new ArrayList<IElement>();
		collectObjects(element, list);
		return list;
	}

	private synchronized void collectObjects(final IElement element, Collection<IElement> list) {
		// void recursion
		if (element == null) {
			return;
		}
		// void recursion
		if (list.contains(element)) {
			return;
		}

		if (element != null) {
			list.add(element);

			for (IElementFeature feature : element.giGetElementType().getElementFeatures()) {
				final IElement child = element.giGetElement(feature).getElement();
				collectObjects(child, list);
			}
			for (IListFeature feature : element.giGetElementType().getListFeatures()) {
				for (IElement child : element.giGetList(feature).getElements()) {
					collectObjects(child, list);
				}
			}
		}
	}

	@Override
	public IProxy getProxy() {
		return proxy;
	}

	@Override
	public void setProxy(IProxy proxy) {
		this.proxy = proxy;

	}

	@Override
	public boolean notificationsEnabled() {
		return notificationsEnabled;
	}
}
