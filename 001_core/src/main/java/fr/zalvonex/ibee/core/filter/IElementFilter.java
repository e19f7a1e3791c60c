/*
 * A predicate that decides whether an object of type T passes.
 */
package fr.zalvonex.ibee.core.filter;

public interface IElementFilter<T> {

	boolean filter(T obj);

}
