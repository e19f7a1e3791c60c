package fr.zalvonex.ibee.core.util;

import fr.zalvonex.ibee.util.misc.ClassUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;


/**
 * Ordered list of objects that may contain duplicates.
 */
public class Selection<T>  implements Iterable<T>{

	/** sélection */
	protected List<T> selection;

	/**
	 * constructeur
	 */
	public Selection() {
		selection = new ArrayList<T>();
	}


	public Selection(T sel) {
		this();
		selection.add(sel);
	}

	public Selection(List<? extends T> sel) {
		this();
		selection.addAll(sel);
	}

	public <U extends T> Selection<U> getSelection(Class<U> clazz) {
		List<U> res = getElements(clazz);
		return new Selection<U>(res);
	}

	/**
	 * retourner objets de la sélection selon la classe
	 * @param clazz classe
	 * @return objets
	 */
	public <U> List<U> getElements(Class<U> clazz) {
		List<U> res = new ArrayList<U>();
		for (T next : selection) {
			// The unchecked cast relies on this test. A null entry throws here.
			if (ClassUtil.inherits(next.getClass(), clazz)) {
				res.add((U) next);
			}
		}
		return res;
	}

	/**
	 * retourner objets de la sélection
	 * @return objets
	 */
	public List<T> getElements() {
		// This is the backing list, not a copy, so changes to it change the selection.
		return selection;
	}

	/**
	 * effacer 
	 */
	public void clear() {
		selection.clear();
	}
	
	public void add(T... el) {
		for (T e : el) {
			selection.add(e);
		}
	}

	public void addAll(Collection<? extends T> sel) {
		this.selection.addAll(sel); 
	}
	
	public void addAll(Selection<T> sel) {
		this.selection.addAll(sel.getElements()); 
	}

	/**
	 * Tester si objet fait partie de la sélection
	 * @param el objet
	 * @return true si objet est dans sélection
	 */
	public boolean contains(T el) {
		return selection.contains(el);
	}	


	/**
	 * effacer un objet de la sélection
	 * @param el objet
	 */
	public void remove(T el) {
		selection.remove(el);
	}

	/**
	 * insertion d'un objet d'une position de la sélection
	 * @param el objet
	 * @param pos position à insérer
	 */
	public void insert(T el, int pos) {
		// pos must be between 0 and size inclusive, otherwise IndexOutOfBoundsException is thrown.
		selection.add(pos, el);
	}

	/**
	 * retourner nombre d'objet sélectionnés
	 * @return nombre d'objets
	 */
	public int size() {
		return selection.size();
	}

	/**
	 * retourner objet
	 * @param index index de l'objet
	 * @return objet
	 */
	public T get(int index) {
		return selection.get(index);
	}

	@Override
	public boolean equals(Object obj) {
		// Equal to another Selection or to any List holding the same elements in the same order.
		// Any other object gives false, because List.equals requires a List.
		if (obj instanceof Selection<?>) {
			return (getElements().equals(((Selection<?>) obj).getElements()));
		}
		else if (obj instanceof List<?>) {
			return (getElements().equals(obj));
		}
		return (getElements().equals(obj));
	}

	@Override
	public int hashCode() {
		// Same as the list's, so it agrees with equals.
		return getElements().hashCode();
	}
	
	/**
	 * retourner premier objet
	 * @return objet
	 */
	public T first() {
		if (selection.size() > 0) {
			return selection.get(0);
		}
		// An empty selection gives null, which cannot be told apart from a null first entry.
		return null;
	}

	/**
	 * retourner index de l'objet 
	 * @param object objet à prendre comme index
	 * @return index
	 */
	public int indexOf(T object) {
		return selection.indexOf(object);
	}
	
	@Override
	public Iterator<T> iterator() {
		// The iterator reads the live list by index. remove is not overridden, so it throws
		// UnsupportedOperationException.
		return new Iterator<T>() {
			
			// index holds the position last returned, and is -1 before the first call to next.
			int index = -1;
			
			@Override
			public boolean hasNext() {
				if (index < selection.size()-1) {
					return true;
				}
				return false;
			}

			@Override
			public T next() {
				index++;
				return selection.get(index);
			}
		};
	}
	
	
}
