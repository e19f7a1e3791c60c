package fr.zalvonex.ibee.core.resource;

import java.io.IOException;

/**
 * The Interface ResourceIO.
 */
public interface ResourceIO {

	/**
	 * Loads the resource.
	 * <p>
	 * This method initializes the resource.
	 *
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	void open() throws IOException;

	/**
	 * Reads the resource content.
	 * <p>
	 * This method initializes the resource.
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	void read() throws IOException;

	/**
	 * Writes the resource content.
	 * <p>
	 * In general, the resource is not initialized.
	 * <p>
	 * If supported by the I/O mechanism both operations, read and write, should
	 * operate in transaction mode. On failure all modifications should be
	 * rollbacked.
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	void write() throws IOException;

	/**
	 * Close the resource.
	 *
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	void close() throws IOException;

}
