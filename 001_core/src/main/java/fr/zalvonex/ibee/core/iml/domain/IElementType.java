package fr.zalvonex.ibee.core.iml.domain;

import fr.zalvonex.ibee.core.iml.model.IElement;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * equals(IElementType) is an overload, not an override of equals(Object). It is chosen whenever
 * the argument's static type is IElementType. ElementTypeImpl makes it ignore case and domain,
 * while its equals(Object) compares names exactly and requires equal domains.
 */
public interface IElementType extends IElement, Serializable {

	public List<IAttributeFeature> getAttributeFeatures();

	public List<IElementFeature> getElementFeatures();

	public List<IListFeature> getListFeatures();

	/**
	 * get an attribute feature by the given feature name 
	 * @param name
	 * @return the attribute feature or null
	 */
	IAttributeFeature getAttributeFeature(String name);

	/**
	 * checks if for the given attribute name an attribute feature is defined
	 * @param name
	 * @return true, if exists
	 */
	boolean hasAttributeFeature(String name);
	
	boolean hasAttributeFeature(IAttributeFeature feature);

	IElementFeature getElementFeature(String name);

	boolean hasElementFeature(String name);

	boolean hasElementFeature(IElementFeature feature);

	IListFeature getListFeature(String name);

	boolean hasListFeature(String name);

	boolean hasListFeature(IListFeature feature);

	int getElementCount();

	/**
	 * In ElementTypeImpl this counts list features only.
	 */
	int getFeatureCount();

	int getAttributeCount();

	/**
	 * return the name of the type
	 * 
	 * @return
	 */
	String getName();

	/**
	 * get the index of the given list feature or -1 if not available
	 * 
	 * @param feature
	 * @return
	 */
	int getListIndex(IListFeature feature);

	/**
	 * In ElementTypeImpl, name-based lookups ignore case, while feature-based index lookups
	 * compare names exactly.
	 */
	int getListIndex(String name);

	int getAttributeIndex(IAttributeFeature feature);

	int getAttributeIndex(String name);

	int getElementIndex(IElementFeature feature);

	int getElementIndex(String name);

	/**
	 * test if this type is equal to the given type
	 * 
	 * @return
	 */
	boolean equals(IElementType type);

	IDomain getDomain();
	
	/**
	 * checks if this element type has or inherits the given type 
	 * @param type
	 * @return true if inherits or is equal
	 */
	boolean inherits(IElementType type);
	
	/**
	 * Free-form string metadata. ElementTypeImpl returns its own live map.
	 */
	Map<String,String> getMeta();

}
