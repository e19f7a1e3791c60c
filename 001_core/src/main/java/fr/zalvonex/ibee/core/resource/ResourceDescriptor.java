package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.resource.type.IResourceType;
import fr.zalvonex.ibee.core.resource.url.URL;

/**
 * The Interface ResourceDescriptor.
 */
public interface ResourceDescriptor {
	
	/**
	 * Each incHandleCnt must be paired with a decHandleCnt. While the count stays above 0, an
	 * in-memory resource is kept from garbage collection.
	 */
	void decHandleCnt();

	void incHandleCnt();
	
	URL getURL();

	/**
	 * Handle count is used only for resources loaded in-memory. It keeps track of
	 * the number of objects referencing the resource. As long as this count is
	 * greater than 0, the resource and all its dependent objects will not be
	 * garbage collected. If resources are loaded and stored in the local database,
	 * the count is always 0.
	 *
	 * @return the current handling count
	 */
	int getHandleCnt();
	
	/**
	 * Gets the resource type.
	 * 
	 * @return the resource type
	 */
	IResourceType getType();
	
	long getVersion();

	Resource getResource();
	
	void setType(IResourceType type);
}
