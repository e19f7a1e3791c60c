/*
 * Keeps library entries keyed by identifier, with everything up to the first colon removed, so
 * "lib:a" and "a" reach the same entry. Elements go into entries through putObject, which creates
 * a missing entry. getEntry creates one only when asked, and purge delegates pruning to the entry.
 * When a resource is attached, one adapter relays that resource's added, modified and removed
 * events to every registered library listener, with this library as the source. The modified flag
 * and the data map are plain state that the other methods here never read.
 */
package fr.zalvonex.ibee.core.library;

import fr.zalvonex.ibee.core.iml.domain.IFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.ResourceModificationListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IbeeLibrary {
	private IbeeResource resource;
	/**
	 * Keys are always cleaned identifiers, because every method that takes an identifier passes it
	 * through cleanSid first.
	 */
	private Map<String, IbeeLibraryEntry> sMap = new HashMap<String, IbeeLibraryEntry>();
	private boolean modified;
	private Map<String, Object> data = new HashMap<String, Object>();
	/**
	 * Stays null until the first addLibraryListener call, so the relay and removeLibraryListener
	 * check for null.
	 */
	List<LibraryListener> libraryListeners;
	/**
	 * Created once and reused, so setResource can detach this same instance from the previous
	 * resource.
	 */
	ResourceModificationListener resourceListener;
	private String ilbName;

	/**
	 * Empties the map without clearing each entry, unlike reset(sid), which clears the entry
	 * before removing it.
	 */
	public void reset() {
		sMap.clear();
	}

	public void reset(String sid) {
		sid = cleanSid(sid);
		IbeeLibraryEntry entry = sMap.get(sid);
		if (entry != null) {
			entry.clear();
		}
		sMap.remove(sid);
	}

	public void setName(String libName) {
		ilbName = libName;
	}

	public String getName() {
		return ilbName;
	}

	public Set<String> getIdentifiers() {
		return sMap.keySet();
	}

	/**
	 * Returns the entry's live values view, so later puts and purges show through; returns null
	 * when no entry exists.
	 */
	public synchronized Collection<IElement> getObjects(String sid) {
		IbeeLibraryEntry entry = getEntry(sid);
		if (entry != null) {
			return entry.getAllObjects();
		} else {
			return null;
		}
	}

	/**
	 * Example: putObject("lib:a", e, true) creates entry "a" if needed, stores e (which gets an id
	 * if it had -1) and makes it the root.
	 */
	public void putObject(String sid, IElement element, boolean isRoot) {
		sid = cleanSid(sid);
		IbeeLibraryEntry entry = sMap.get(sid);
		if (entry == null) {
			entry = new IbeeLibraryEntry();
			entry.setSid(sid);
			sMap.put(sid, entry);
		}
		entry.putObject(element);
		if (isRoot) {
			entry.setRoot(element);
		}
	}

	public IElement getRoot(String sid) {
		IbeeLibraryEntry entry = getEntry(sid);
		if (entry != null) {
			return entry.getRoot();
		} else {
			return null;
		}
	}

	public boolean contains(String sid) {
		sid = cleanSid(sid);
		return sMap.containsKey(sid);
	}

	public IbeeLibraryEntry getEntry(String sid) {
		return getEntry(sid, false);
	}

	public IbeeLibraryEntry getEntry(String sid, boolean create) {
		sid = cleanSid(sid);
		IbeeLibraryEntry entry = sMap.get(sid);
		if (entry == null && create) {
			entry = new IbeeLibraryEntry();
			entry.setSid(sid);
			sMap.put(sid, entry);
		}
		return entry;
	}

	/**
	 * Returns the elements removed from the entry, or an empty list when the identifier has no
	 * entry.
	 */
	public synchronized List<IElement> purge(String sid) {
		IbeeLibraryEntry entry = getEntry(sid);
		if (entry != null) {
			return entry.purge();
		}
		return Collections.emptyList();
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean value) {
		modified = value;
	}

	public void setData(String key, Object value) {
		data.put(key, value);
	}

	public Object getData(String key) {
		return data.get(key);
	}

	// drops everything up to and including the first ':' of the identifier
	private String cleanSid(String sid) {
		// A null sid throws NullPointerException here. Only the first colon counts, so "a:b:c"
		// becomes "b:c".
		int index = sid.indexOf(":");
		if (index >= 0) {
			sid = sid.substring(index + 1);
		}
		return sid;
	}

	public void setResource(final IbeeResource resource) {
		// Detaching from the old resource first stops its events from still reaching this
		// library's listeners.
		if (this.resource != null) {
			if (resourceListener != null) {
				this.resource.removeModificationListener(resourceListener);
			}
		}
		this.resource = resource;
		if (resourceListener == null) {
			resourceListener = createResourceListener();
		}

		// Passing null only detaches, and leaves the library without a resource.
		if (resource != null) {
			resource.addModificationListener(resourceListener);
		}
	}

	private ResourceModificationListener createResourceListener() {
		return new ResourceModificationListener() {

			@Override
			public void removed(IElement element) {
				if (libraryListeners != null) {
					for (LibraryListener l : libraryListeners) {
						l.removed(IbeeLibrary.this, element);
					}
				}
			}

			@Override
			public void modified(IElement element, IFeature feature, Object oldValue, Object newValue) {
				if (libraryListeners != null) {
					for (LibraryListener l : libraryListeners) {
						l.modified(IbeeLibrary.this, element, feature, oldValue, newValue);
					}
				}
			}

			@Override
			public void added(IElement element) {
				if (libraryListeners != null) {
					for (LibraryListener l : libraryListeners) {
						l.added(IbeeLibrary.this, element);
					}
				}
			}
		};
	}

	public IbeeResource getResource() {
		return resource;
	}

	/**
	 * Duplicates are allowed, so a listener added twice receives each event twice, and one remove
	 * call drops only one copy.
	 */
	public void addLibraryListener(LibraryListener listener) {
		if (libraryListeners == null) {
			libraryListeners = new ArrayList<LibraryListener>();
		}
		libraryListeners.add(listener);
	}

	public void removeLibraryListener(LibraryListener listener) {
		if (libraryListeners == null) {
			return;
		}
		libraryListeners.remove(listener);
	}
}
