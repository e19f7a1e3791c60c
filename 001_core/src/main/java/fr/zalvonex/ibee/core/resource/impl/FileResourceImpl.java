package fr.zalvonex.ibee.core.resource.impl;

import fr.zalvonex.ibee.core.resource.FileResource;
import fr.zalvonex.ibee.core.resource.type.FileResourceType;
import fr.zalvonex.ibee.core.resource.type.IResourceType;
import fr.zalvonex.ibee.core.resource.url.URL;

/**
 * An file implementation of resource.
 * 
 */
public class FileResourceImpl extends ResourceImpl implements FileResource {

	/**
	 * the read data.
	 */
	private byte[] buf;

	/**
	 * Creates a new file resource implementation attached to a file URL.
	 * 
	 * @param url
	 *            the url.
	 */
	public FileResourceImpl(final URL url) {
		super(url);
	}

	/**
	 * creates a new resource without a url.
	 */
	public FileResourceImpl() {

	}

	@Override
	public void reset() {
		super.reset();
		// Clearing the buffer makes getData return null until setData is called again.
		this.buf = null;
	}

	@Override
	public byte[] getData() {
		return this.buf;
	}

	@Override
	public void dispose() {

	}

	/**
	 * sets the file data.
	 * 
	 * @param file_data
	 *            the data.
	 */
	@Override
	public void setData(final byte[] file_data) {
		// Keeps the caller's array itself, so later changes to it show through getData.
		this.buf = file_data;

	}

	@Override
	public IResourceType getResourceType() {
		return FileResourceType.getInstance();
	}

}
