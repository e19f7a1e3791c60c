/*
 * Told when a resource at a URL is added or removed; listen selects the URLs.
 */
package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.resource.url.URL;

import java.io.Serializable;

public interface ResourceListener extends Serializable {

	void resourceAdded(URL url);

	void resourceRemoved(URL url);

	boolean listen(URL url);


}
