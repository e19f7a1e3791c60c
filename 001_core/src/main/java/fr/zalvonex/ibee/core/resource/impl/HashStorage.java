/*
 * Groups values into sets under two keys, creating the inner map and set on the first add. remove
 * deletes only the value and leaves emptied sets in place, so a lookup can yield null for keys
 * never used or an empty set.
 */
package fr.zalvonex.ibee.core.resource.impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HashStorage<U, V, T> {
	
	Map<U, Map<V, Set<T>>> content = new HashMap<U, Map<V, Set<T>>>();	
	
	public HashStorage() {		
	}
	
	public Set<T> getElements(U key1, V key2) {
		
		if (content.containsKey(key1)) {
			// The live set is returned, not a copy.
			return content.get(key1).get(key2);
		}
		return null;
	}
	
	public void add(U key1, V key2, T value) {
		Map<V, Set<T>> map = content.get(key1);
		if (map==null) {
			map = new HashMap<>();
			content.put(key1, map);
		}
		Set<T> set = map.get(key2);
		if (set==null) {
			set = new HashSet<T>();
			map.put(key2, set);
		}
		set.add(value);
	}
	
	public void remove(U key1, V key2, T value) {
		Map<V, Set<T>> map = content.get(key1);
		if (map==null) {
			return;
		}
		Set<T> set = map.get(key2);
		if (set==null) {
			return;
		}
		set.remove(value);
	}
	
}
