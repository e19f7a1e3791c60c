/*
 * Declares a serializable resource type identified by its name.
 */
package fr.zalvonex.ibee.core.resource.type;

import java.io.Serializable;

public interface IResourceType extends Serializable {
	public String getName();
}
