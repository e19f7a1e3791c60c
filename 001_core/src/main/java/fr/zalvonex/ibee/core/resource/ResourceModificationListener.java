/*
 * Receives element changes in a resource: a feature's old and new value, an added element, or a
 * removed element.
 */
package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.iml.domain.IFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;

public interface ResourceModificationListener {
	public void modified(IElement element, IFeature feature, Object oldValue, Object newValue);
	
	public void added(IElement element);
	
	public void removed(IElement element);
}
