package fr.zalvonex.ibee.core.iml.model;

import fr.zalvonex.ibee.core.iml.domain.IElementFeature;

/**
 * A handle to an element at document model level.
 */
public interface IElementHandle extends IContent{

	/**
	 * Single-element counterpart of IListHandle; both are serializable content tied to a feature.
	 */
	IElement getElement();
	void setElement(IElement element);
	void unset();
	IElementFeature getFeature();
}
