/*
 * Element that can be resolved to the element it refers to.
 */
package fr.zalvonex.ibee.core.iml.model;

public interface IReference extends IElement{

	public IElement resolve();

}
