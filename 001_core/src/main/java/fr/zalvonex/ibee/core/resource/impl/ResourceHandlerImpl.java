package fr.zalvonex.ibee.core.resource.impl;

import fr.zalvonex.ibee.core.resource.Resource;
import fr.zalvonex.ibee.core.resource.ResourceIO;

/**
 * Generic resource handler implementation
 */
public abstract class ResourceHandlerImpl implements ResourceIO {
	
	/**
	 * Set once at construction; getResource returns this same instance.
	 */
	protected Resource resource;
	
	public ResourceHandlerImpl(Resource resource) { this.resource = resource; }
	
	/**
	 * Get the associated resource.
	 * @return the resource
	 */
	public Resource getResource() { return resource; }
	
}
