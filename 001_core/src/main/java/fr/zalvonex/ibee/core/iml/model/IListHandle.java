/*
 * Handle to a list of elements that is itself a java.util.List and serializable content. It adds
 * element-level operations: fetch by rank, add or insert, remove, clear, replace or append a
 * batch, filter by class, sort and move, and reports its list feature.
 */
package fr.zalvonex.ibee.core.iml.model;

import fr.zalvonex.ibee.core.iml.domain.IListFeature;

import java.util.Comparator;
import java.util.List;

/**
 * A handle to a list of elements at document model level.
 */
public interface IListHandle<T extends IElement> extends IContent, List<T> {

	IElement getElement(final int rank);

	void addElement(IElement element);

	void addElement(IElement element, int index);

	void removeElement(IElement element);

	void clearElements();

	void setElements(List<IElement> elements);

	void addElements(List<IElement> elements);

	List<IElement> getElements();

	<U extends T> List<U> getElements(Class<U> cls);
	
	IListFeature getFeature();
	
	@Override
	void sort(Comparator<? super T> comparator);

	void move(List<IElement> elements, boolean upper);
}
