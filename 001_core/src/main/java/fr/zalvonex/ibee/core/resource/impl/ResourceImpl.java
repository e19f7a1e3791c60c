package fr.zalvonex.ibee.core.resource.impl;

import fr.zalvonex.ibee.core.resource.Resource;
import fr.zalvonex.ibee.core.resource.url.URL;

import java.util.Date;

/**
 * Generic class implementing basic resource content.
 */
public abstract class ResourceImpl implements Resource {

	private URL url;

	private long version=0;
	
	/**
	 * -1 means no sync id has been set. Only these accessors are synchronized; version and
	 * lastAccess are not.
	 */
	private long lastSyncId = -1;
	
	/**
	 * -1 until updateLastAccess is called, then milliseconds since the epoch.
	 */
	private long lastAccess = -1;
	
	/** Getter for version number.
	 * @return the version number 
	 */
	public long getVersion() {
		return version;
	}
	
	/**
	 * Increment version number.
	 */
	public void incVersion() {
		
		version+=1;
	}
	
	/**
	 * Sets a specific version number.
	 * @param i the new version number.
	 */
	public void setVersion(long i) {
		version = i;
	}
	
	/**
	 * Constructor.
	 */
	public ResourceImpl() {
		
	}
	
	/**
	 * Resets content.
	 */
	public void reset() {
		
		// Only the version is zeroed; the URL, sync id and last access are kept.
		version = 0;
	}
	
	/**
	 * Constructor.
	 * @param url
	 */
	public ResourceImpl(URL url) {
		
		this.url = url;
	}
	/**
	 * Gets the url.
	 */
	public URL getURL(){
		return url;
	}
	
	/**
	 * Sets the url.
	 * @param url the url.
	 */
	public void setURL(URL url){
		this.url = url;
	}	
	
	/**
	 * @see fr.zalvonex.ibee.core.resource.Resource#getLastSyncId()
	 */
	public synchronized long getLastSyncId() {
		return lastSyncId;
	}

	/**
	 * @param lastSyncId the last sync id
	 * @see fr.zalvonex.ibee.core.resource.Resource#setLastSyncId(long)
	 */
	public synchronized void setLastSyncId(long lastSyncId) {
		this.lastSyncId = lastSyncId;
	}

	/**
	 * @see fr.zalvonex.ibee.core.resource.Resource#updateLastAccess()
	 */
	public void updateLastAccess() {
		lastAccess = new Date().getTime();
		
	}

	/**
	 * @see fr.zalvonex.ibee.core.resource.Resource#getLastAccess()
	 */
	public long getLastAccess() {
		return lastAccess;
	}
}
