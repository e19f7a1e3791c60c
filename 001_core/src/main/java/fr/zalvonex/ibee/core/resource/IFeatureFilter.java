package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.iml.domain.IFeature;

/**
 * This interface is used to filter the features to return for a certain element
 * type
 * 
 */
public interface IFeatureFilter {

	/**
	 * Return true, if the feature should be returned in a TypedElement, otherwise
	 * false.
	 * 
	 * @param feature
	 * @return boolean
	 */
	boolean filter(IFeature feature);

}
