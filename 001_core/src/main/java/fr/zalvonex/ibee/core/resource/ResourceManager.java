/*
 * Manages resources by URL: existence checks, creation of a resource of a given type, removal, and
 * access to each resource's descriptor, its controller and the list of opened resources.
 */
package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.resource.type.IResourceType;
import fr.zalvonex.ibee.core.resource.url.URL;

import java.util.List;

public interface ResourceManager {
	
	boolean exists(URL identifier);

	void removeResource(URL url) throws ResourceException;

	/**
	 * Create a resource from resource identifier.
	 * @param url
	 * @param type
	 * @throws ResourceException
	 */
	ResourceDescriptor addResource(URL url, IResourceType type) throws ResourceException;

	ResourceDescriptor getDescriptor(URL url);
	
	ResourceController getController(URL url);

	List<ResourceDescriptor> getOpenedResources();

	boolean hasResource(URL url);
}
