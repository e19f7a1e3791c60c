package fr.zalvonex.ibee.core.iml.domain;

import java.util.List;

/**
 * An element type whose instances point to elements of getReferenceTypes().
 */
public interface IReferenceType extends IElementType {

	
	/**
	 * get the list of element types the reference type points to
	 * @return list of types
	 */
	List<IElementType>getReferenceTypes();
}
