package fr.zalvonex.ibee.core.iml.domain;

/**
 * ElementTypeImpl's add methods set the owning element type when the feature is added.
 */
public interface IFeature {

	String getName();
	
	IElementType getElementType();
	
	/**
	 * get the description of the feature
	 * @return
	 */
	String getDescription();
}
