/*
 * Holds one entry's elements keyed by numeric id, with an optional root, and gives id -1 elements
 * a free id above the highest id seen so far. purge keeps the root and everything reachable from
 * it through containment features, removes the rest, and then clears list and single references in
 * the survivors that point at removed ids. Each reference change is reported through giNotify.
 */
package fr.zalvonex.ibee.core.library;

import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.impl.ElementHandleImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ElementImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ListHandleImpl;
import fr.zalvonex.ibee.core.log.LogLevel;
import fr.zalvonex.ibee.core.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IbeeLibraryEntry {
	private Map<Long, IElement> map = new HashMap<Long, IElement>();
	/**
	 * Highest id assigned or seen; getNextId increments before use, so the first id given in an
	 * empty entry is 1.
	 */
	private long nextId = 0;
	private boolean modified;
	private String sid;
	private IElement root;

	/**
	 * Numbering restarts after clear; the root field is left as it is.
	 */
	public void clear() {
		map.clear();
		nextId = 0;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSid() {
		return sid;
	}

	public synchronized Collection<IElement> getAllObjects() {
		return map.values();
	}

	public IElement getRoot() {
		return root;
	}

	public IElement getObject(long id) {
		return map.get(id);
	}

	/**
	 * A root not yet stored is added first, which also gives an id -1 root its id before it is
	 * recorded.
	 */
	public void setRoot(IElement root) {
		if (map.containsKey(root.giGetElementId()) == false) {
			putObject(root);
		}
		this.root = root;
	}

	public synchronized void putObject(IElement element) {

		if (map == null) {
			map = new HashMap<Long, IElement>();
		}

		if (element == null) {
			return;
		}

		// Example: with ids 1 and 5 stored, nextId is 5, so a new element with id -1 gets 6; an
		// element arriving with id 3 keeps 3 and leaves nextId at 5.
		if (element.giGetElementId() == -1) {
			long elementId = getNextId();
			((ElementImpl) element).giSetId(elementId);
		} else {
			long elementId = element.giGetElementId();
			if (elementId > nextId) {
				nextId = elementId;
			}
		}
		// An element whose id is already stored replaces the earlier one.
		map.put(element.giGetElementId(), element);
	}

	/**
	 * Removes and returns the elements the root does not contain, then clears list and single
	 * references in the remaining elements that pointed at removed ids, notifying each change.
	 */
	public synchronized List<IElement> purge() {
		Logger.log("purge library", LogLevel.DEBUG);
		// With a null root nothing is collected, so purge removes every element.
		Set<IElement> keep = new HashSet<IElement>();
		collectContained(root, keep);
		List<IElement> toPurge = new ArrayList<IElement>();
		for (IElement element : map.values()) {
			if (!keep.contains(element)) {
				toPurge.add(element);
			}
		}

		// Removal happens after the scan because removing while iterating over map.values() would
		// throw ConcurrentModificationException.
		for (IElement element : toPurge) {
			map.remove(element.giGetElementId());
		}

		// drop references to elements that are no longer in the library
		for (IElement element : map.values()) {
			for (IListFeature list : element.giGetElementType().getListFeatures()) {
				boolean modified = false;
				List<Long> ids = ((ListHandleImpl) element.giGetList(list)).getAllElementIds();
				List<Long> newIds = null;
				// Example: ids [2, 7, 9] with 7 purged give newIds [2, 9], and the notification
				// carries the old [2, 7, 9] and the new [2, 9].
				for (Long id : ids) {
					if (map.containsKey(id)) {
						if (newIds == null)
							newIds = new ArrayList<Long>();
						newIds.add(id);
					} else {
						modified = true;
						continue;
					}
				}
				if (modified) {
					((ListHandleImpl) element.giGetList(list)).setAllElementsByIdInject(newIds, false);
					((ElementImpl) element).giNotify(list, ids, newIds);
				}
			}
			for (IElementFeature feature : element.giGetElementType().getElementFeatures()) {
				Long id = ((ElementHandleImpl) element.giGetElement(feature)).getElementId();
				// -1 means no reference; a dangling single reference is reset to -1 and notified
				// with its old id.
				if (id != -1L && !map.containsKey(id)) {
					((ElementHandleImpl) element.giGetElement(feature)).setElementByIdInject(-1L, false);
					((ElementImpl) element).giNotify(feature, id, -1L);
				}
			}
		}
		return toPurge;
	}

	/**
	 * Adds element and, by the ids of its containment features, the entry's elements it contains.
	 */
	private void collectContained(IElement element, Set<IElement> keep) {
		// keep.add returns false on a second visit, which stops cycles and repeated walks.
		if (element == null || !keep.add(element)) {
			return;
		}
		for (IListFeature list : element.giGetElementType().getListFeatures()) {
			if (list.isContainment()) {
				for (Object id : ((ListHandleImpl) element.giGetList(list)).getAllElementIds()) {
					// An id not in this entry gives null from map.get, which the null check above
					// ignores.
					collectContained(map.get(id), keep);
				}
			}
		}
		for (IElementFeature feature : element.giGetElementType().getElementFeatures()) {
			if (feature.isContainment()) {
				collectContained(map.get(((ElementHandleImpl) element.giGetElement(feature)).getElementId()), keep);
			}
		}
	}

	/**
	 * Skips ids already in use; for example, nextId 2 with id 3 taken returns 4.
	 */
	private synchronized long getNextId() {
		nextId++;
		while (map.containsKey(nextId)) {
			nextId++;
		}
		return nextId;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean value) {
		modified = value;
	}
}
