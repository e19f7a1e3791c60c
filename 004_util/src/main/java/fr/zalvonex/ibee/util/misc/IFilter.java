package fr.zalvonex.ibee.util.misc;

/**
 * Filter generic interface.
 * 
 * @param <T> class on which the filter can be applied
 */
public interface IFilter<T>
{

	/**
	 * @param item filtered item
	 * @return true if item must be accepted.
	 */
	public abstract boolean accept(T item);
}
