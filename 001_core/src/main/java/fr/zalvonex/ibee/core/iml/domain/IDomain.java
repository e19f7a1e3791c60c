package fr.zalvonex.ibee.core.iml.domain;

import fr.zalvonex.ibee.core.iml.model.IElement;

import java.util.List;

/**
 * A named set of element types. getTypeIndex gives each type's position in getTypes().
 */
public interface IDomain {

	/**
	 * get the name as in a package of the domain
	 * @return name of the domain
	 */
	String getName();
	
	String getVersion();
	
	/**
	 * get the set of element types of the domain
	 * @return the set of element types
	 */
	List<IElementType>getTypes();
	
	/**
	 * get an elementy type by by the given name
	 * @param name
	 * @return element type or null
	 */
	IElementType getType(String name);
	
	/**
	 * initialize the domain
	 */
	void init();
	
	/**
	 * create a new element of the given type with default attributes
	 * @param type
	 * @return
	 */
	IElement create(IElementType type);
	
	/**
	 * get the index of the element type in the domain
	 * @param type
	 * @return the index >= 0 or -1 if not in domain
	 */
	int getTypeIndex(IElementType type);
	
	/**
	 * Domain's implementation returns the instance itself.
	 */
	IDomain get();
}
