/*
 * Resolves elements and binds a reference to its target element.
 */
package fr.zalvonex.ibee.core.iml.model;

public interface IProxy {

	IElement resolve(final IElement node);
	void setTarget(final IReference ref, final IElement object) ;

}
