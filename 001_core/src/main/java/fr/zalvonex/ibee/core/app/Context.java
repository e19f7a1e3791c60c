/*
 * Stores values by key, reads missing keys from an optional parent context, and tells the
 * listeners of a key when its value changes. setValue writes a value and notifies, getValue reads
 * with the parent fallback, and addListener keeps listeners in a list per key.
 */
package fr.zalvonex.ibee.core.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contexte par défaut attaché à une application
 * 
 *
 */
public class Context implements IContext {

	private Map<String, Object> values = new HashMap<>();
	private IContext parent;
	private Map<String, List<IContextChangedListener<?>>> listener = new HashMap<>();

	@Override
	public <T> void setValue(String key, T value) {
		T oldValue = (T) values.get(key);
		if (oldValue == null && value == null) {
			return;
		}
		// Strings are compared with equals and other values by identity, so an equal but distinct
		// object still counts as a change and notifies listeners.
		if (oldValue != null && value != null) {
			if (value instanceof String && oldValue instanceof String) {
				String oldString = (String) oldValue;
				String newString = (String) value;
				if (oldString.equals(newString)) {
					return;
				}
			} else if (oldValue == value) {
				return;
			}
		}
		// The value is stored before listeners run, so a listener that reads this context sees the
		// new value.
		values.put(key, value);

		// notifie les listeners du changement de valeur dans le contexte
		List<IContextChangedListener<?>> list = listener.get(key);
		if (list != null) {
			for (IContextChangedListener<?> l : list) {
				((IContextChangedListener<T>) l).contextChanged(new ContextValueChangedEvent<T>(key, oldValue, value));
			}
		}
	}

	@Override
	public void setParent(IContext parent) {
		this.parent = parent;
	}

	@Override
	public Object getValue(String key) {
		Object obj = values.get(key);
		// A key set to null here still falls through to the parent, so setting null does not hide
		// the parent's value.
		if (obj == null && parent != null) {
			return parent.getValue(key);
		}
		return obj;
	}

	@Override
	public <T> void addListener(String key, IContextChangedListener<T> l) {
		List<IContextChangedListener<?>> list = listener.get(key);
		if (list == null) {
			list = new ArrayList<>();
			listener.put(key, list);
		}
		list.add(l);
	}

	@Override
	public <T> T getValue(String key, Class<T> clazz) {
		return (T) getValue(key);
	}
}
