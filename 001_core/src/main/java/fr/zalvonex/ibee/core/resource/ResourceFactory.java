package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.resource.impl.FileResourceImpl;
import fr.zalvonex.ibee.core.resource.impl.IbeeResourceImpl;
import fr.zalvonex.ibee.core.resource.type.FileResourceType;
import fr.zalvonex.ibee.core.resource.type.IResourceType;
import fr.zalvonex.ibee.core.resource.type.IbeeResourceType;

/**
 * The Class ResourceFactory.
 */
public class ResourceFactory {
	
	private static ResourceFactory instance = null;
	
	/**
	 * Gets the single instance of ResourceFactory.
	 * 
	 * @return single instance of ResourceFactory
	 */
	public static ResourceFactory getInstance() {
		// Created on first use and reused afterwards. The factory keeps no other state.
		if (instance == null)
			instance = new ResourceFactory();
		return instance;
	}	

	/**
	 * Creates the iBEE resource.
	 * 
	 * @return the ibee resource
	 */
	public IbeeResource createIbeeResource() {
		return new IbeeResourceImpl();
	}

	/**
	 * Creates the file resource.
	 * 
	 * @return the file resource
	 */
	public FileResource createFileResource() {
		return new FileResourceImpl();
	}

	/**
	 * Creates a new resource instance.
	 * 
	 * @param resourceType resource type
	 * @return a new instance of the specified resource type
	 */
	public Resource createResource(IResourceType resourceType) {
		if (resourceType == null) {
			throw new IllegalArgumentException("resource type must not be null");
		}
		// Types are compared by identity with their singletons, so only the instances returned by
		// getInstance() are recognised. Any other type object ends in the IllegalArgumentException
		// below.
		if (resourceType == IbeeResourceType.getInstance()) {
			return createIbeeResource();
		} 
		if (resourceType == FileResourceType.getInstance()) {
			return createFileResource();
		}
		throw new IllegalArgumentException("unknown resource type " + resourceType);
	}

}
