package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.resource.type.IResourceType;
import fr.zalvonex.ibee.core.resource.url.URL;

/**
 * Common base interface for all resource.
 * 
 *
 */
public interface Resource {

	/**
	 * Gets the URL of the resource.
	 * 
	 * @return the URL
	 */
	URL getURL();

	/**
	 * Resets the resource.
	 * <p>
	 * The operation removes all elements defined by this resource and replaces them
	 * with the imported elements.
	 * <p>
	 * This operating is used to initialize a resource prior to loading it.
	 */
	void reset();

	/**
	 * Gets the version of this resource. Returns the version of this resource.
	 * <p>
	 * The version of a resource is incremented each time the resource is modified
	 * (when a notification is generated).
	 * 
	 * @return the version of this resource
	 */
	long getVersion();

	/**
	 * Increments the version of this resource.
	 */
	void incVersion();

	/**
	 * Sets the version of this resource. Sets the version of this resource to the
	 * specified value.
	 * 
	 * @param version the version of this resource
	 */
	void setVersion(long version);

	/**
	 * Disposes the resource.
	 */
	void dispose();

	/**
	 * Gets the L2 storage ID of the synchronized resource. 
	 * Returns 0 if not defined. 
	 * 
	 * @return the L2 storage ID
	 */
	public long getLastSyncId();

	/**
	 * Sets the last synchronized database id.
	 */
	public void setLastSyncId(long synchId);

	/**
	 * Update last access timestamp.
	 * 
	 */
	void updateLastAccess();

	/**
	 * @return Unix Time for last use of resource
	 */
	public long getLastAccess();

	/**
	 * @return Resource type of the resource.
	 */
	IResourceType getResourceType();
}
