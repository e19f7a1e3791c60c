/*
 * Keeps listeners in a list that is created only on the first add, so remove and clear do nothing
 * before then.
 */
package fr.zalvonex.ibee.core.util;

import java.util.ArrayList;
import java.util.List;

public class ListenerSet<T> {

	private List<T> listeners;
	
	public void addListener(T l) {
		if (listeners == null) {
			listeners = new ArrayList<T>();
		}
		listeners.add(l);
	}
	
	/**
	 * Before any add, this returns a new empty list rather than the stored one, so adding to it is
	 * not kept.
	 */
	public List<T> getListeners() {
		if (listeners == null) {
			return new ArrayList<T>();
		}
		return listeners;
	}
	
	public void removeListener(T l) {
		if (listeners == null) {
			return;
		}
		listeners.remove(l);
	}
	
	public void removeAll() {
		if (listeners == null) {
			return;
		}
		listeners.clear();
	}
	
}
