package fr.zalvonex.ibee.core.resource.impl;

import fr.zalvonex.ibee.core.resource.Resource;
import fr.zalvonex.ibee.core.resource.ResourceDescriptor;
import fr.zalvonex.ibee.core.resource.type.IResourceType;
import fr.zalvonex.ibee.core.resource.url.URL;

/**
 * Resource descriptor implementation.
 *
 */
public class ResourceDescriptorImpl implements ResourceDescriptor {

	/**
	 * Never goes below zero; decrementing at zero is ignored.
	 */
	private int handleCnt = 0;
	
	private URL url;
	
	private Resource resource;
	
	private IResourceType type;
	
	/**
	 * Holds the version while no resource is attached; while one is attached, the resource's own
	 * version is authoritative.
	 */
	private long version = 0;
	
	/**
	 * Constructor.
	 * @param url the resource url.
	 */
	public ResourceDescriptorImpl(URL url) {
		this.url = url;
	}
	
	/**
	 * Decrements the resource handle counter.
	 */
	public void decHandleCnt() {
		if (handleCnt == 0) return;
		handleCnt--;
	}

	/**
	 * Get the resource url.
	 */
	public URL getURL() {
		return url;
	}

	/**
	 * Increments the resource handle counter.
	 */
	public void incHandleCnt() {
		handleCnt++;
	}

	/**
	 * Get the current handle counter.
	 * @return the current value.
	 */
	public int getHandleCnt() {
		return handleCnt;
	}

	/**
	 * @return the resource
	 */
	public Resource getResource() {
		return resource;
	}

	
	/**
	 * @see fr.zalvonex.ibee.core.resource.ResourceDescriptor#getType()
	 */
	public IResourceType getType() {
		return type;
	}
	
	/**
	 * Sets the resource.
	 * @param resource the resource to set
	 */
	public void setResource(Resource resource) {
		// Detaching saves the version and attaching pushes it back. Example: a resource at version
		// 5 is detached and the next resource attached starts at 5.
		if (this.resource != null && resource == null) {
			version = this.resource.getVersion();
		}
		if ((this.resource == null && resource != null)) {
			resource.setVersion(version);
		}
		this.resource = resource;
	}

	/**
	 * @see fr.zalvonex.ibee.core.resource.ResourceDescriptor#setType(fr.zalvonex.ibee.core.resource.type.IResourceType)
	 */
	public void setType(IResourceType type) {
		this.type = type;
	}

	
	/**
	 * See {@link Resource#getVersion()}
	 */
	public long getVersion() {
		if (resource != null) {
			return resource.getVersion();
		} else {
			return version;
		}
		
	}

	/**
	 * See {@link Resource#setVersion(long)}.
	 * @param version
	 */
	public void setVersion(long version) {
		// Updates both copies so the value survives a later detach.
		if (resource != null) {
			resource.setVersion(version);
		}
		this.version = version;
	}
}
