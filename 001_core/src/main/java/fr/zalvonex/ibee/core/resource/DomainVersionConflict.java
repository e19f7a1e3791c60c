package fr.zalvonex.ibee.core.resource;

/**
 * Descriptor containing information regarding a domain version conflict.
 *
 */
public class DomainVersionConflict {

	/**
	 * Domain name
	 */
	public String domainName;

	/**
	 * Version required by the resource
	 */
	public String requiredVersion;

	/**
	 * Version currently supported available in the domain
	 */
	public String supportedVersion;
}
