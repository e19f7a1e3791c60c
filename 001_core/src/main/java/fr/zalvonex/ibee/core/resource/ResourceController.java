package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.resource.url.URL;

/**
 * Runs one resource's life cycle through its descriptor. When the resource is already loaded, open
 * and read only increment the handle count, so each open should be matched by close for the count
 * to return to zero. getResource(false) may return null when no resource is attached yet.
 */
public interface ResourceController {

	/**
	 * Sets the resource.
	 *
	 * @param resource
	 *            the new resource
	 */
	void setResource(Resource resource);

	/**
	 *
	 * @param initResourceIO
	 *            if <code>initResourceIO</code> = <code>false</code> then a new
	 *            resource is only created if the resource descriptor does not
	 *            already have an associated resource, typically this parameter is 
	 *            set to <code>true</code>.
	 *            <p>
	 *            If <code>initResourceIO</code> = <code>true</code> a new resource
	 *            is always created and the resource I/O is initialized using the
	 *            properties of the resource descriptor, this is useful when a
	 *            resource is created using the iBEE API.
	 * @return the resource of this descriptor, may be <code>null</code>
	 *         <code>initResourceIO</code> is <code>false</code>
	 */
	public Resource getResource(boolean initResourceIO);

	/**
	 * Reading a resource from a source via ResourceIO. If already read it just
	 * increments the handle count.
	 *
	 * @throws ResourceException
	 */
	void read() throws ResourceException;

	/**
	 * Reload a resource from a source via ResourceIO.
	 *
	 * @throws ResourceException
	 */
	void reload() throws ResourceException;

	/**
	 * Write the current resource.
	 *
	 * @throws ResourceException
	 */
	void write() throws ResourceException;

	/**
	 * Purges the resource.
	 */
	void purge();

	/**
	 * Checks if a resource is opened.
	 *
	 * @return true, if is open
	 */
	boolean isOpen();

	/**
	 * Opening a resource. At the first time, this operation will read the resource
	 * from a source via ResourceIO. If the resource is already open, it just
	 * increments the handle count.
	 *
	 * @throws ResourceException
	 *             if resource loading fails.
	 */
	void open() throws ResourceException;

	/**
	 * Closes the resource.
	 *
	 * @throws ResourceException
	 */
	void close() throws ResourceException;

	/**
	 * Declared to throw ResourceException, unlike purge.
	 */
	void reset() throws ResourceException;

	/**
	 * Gets the descriptor of this controller.
	 *
	 * @return the descriptor
	 */
	ResourceDescriptor getDescriptor();

	/**
	 * Returns true, if the given handling option is set for the given resource
	 * type.
	 *
	 * @return boolean true or false
	 */
	boolean hasOption(String resourceType, String optionName, String value);

	/**
	 * Set handling option for this controller.
	 *
	 * @param optionKey   option key
	 * @param optionValue option value
	 */
	void setOption(String optionKey, String optionValue);

	/**
	 * Gets the URL of this controller.
	 *
	 * @return the URL
	 */
	URL getUrl();

}
