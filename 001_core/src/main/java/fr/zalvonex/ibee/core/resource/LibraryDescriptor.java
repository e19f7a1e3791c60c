/*
 * Pairs a library with the URL string used to load it, as IbeeResource's getDescriptor and
 * addLibrary return it.
 */
package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.library.IbeeLibrary;

public class LibraryDescriptor {

	private String url;
	private IbeeLibrary library;

	public void setLibrary(final IbeeLibrary library) {
		this.library = library;
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	public IbeeLibrary getLibrary() {
		return library;
	}

	public String getUrl() {
		return url;
	}

}
