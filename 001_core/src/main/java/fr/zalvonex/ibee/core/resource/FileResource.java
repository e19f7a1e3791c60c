package fr.zalvonex.ibee.core.resource;

/**
 * The Interface FileResource.
 */
public interface FileResource extends Resource {

	/**
	 * Gets the data of the file resource.
	 *
	 * @return the data
	 */
	byte[] getData();

	/**
	 * Sets the data of the file resource.
	 *
	 * @param data
	 *            the new data
	 */
	void setData(byte[] data);
}
