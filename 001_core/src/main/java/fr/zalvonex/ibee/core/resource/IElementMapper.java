/*
 * Declares one operation that takes an element and a resource and returns an element.
 */
package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.iml.model.IElement;

public interface IElementMapper {
	IElement map(IElement elt, IbeeResource res);
}
