package fr.zalvonex.ibee.core.iml.domain;

import java.util.List;

/**
 * A single-valued feature. Its value must be an element of one of getTypes().
 */
public interface IElementFeature extends IFeature {

	/**
	 * get the list of element types which are compatible with this feature
	 * @return list of element types 
	 */
	List<IElementType> getTypes();
	
	/**
	 * return true we this feature specifies a containment relation
	 * @return
	 */
	boolean isContainment();
	
	/**
	 * return true when the an element is created internally and automatically
	 * when the element type is created
	 * @return
	 */
	boolean isAutoCreate();
}
