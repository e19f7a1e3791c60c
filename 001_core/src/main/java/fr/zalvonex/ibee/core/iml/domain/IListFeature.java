package fr.zalvonex.ibee.core.iml.domain;

import java.util.List;

/**
 * A multi-valued feature holding between getMin() and getMax() elements of the compatible types.
 */
public interface IListFeature extends IFeature {

	/**
	 * get the list of compatible element types
	 * @return list of element types
	 */
	List<IElementType> getTypes();
	
	/**
	 * get minimum required element type count
	 * @return min cardinality
	 */
	int getMin();
	
	/**
	 * get maximum element type count
	 * @return max cardinality
	 */
	int getMax();
	
	/**
	 * return true when this feature specifies a containment relation
	 * @return containment
	 */
	boolean isContainment();
	
	/**
	 * return true when this feature specifies an ordered list
	 * @return
	 */
	boolean isOrdered();
}
