package fr.zalvonex.ibee.core.resource.impl;

import fr.zalvonex.ibee.core.resource.Resource;
import fr.zalvonex.ibee.core.resource.ResourceController;
import fr.zalvonex.ibee.core.resource.ResourceDescriptor;
import fr.zalvonex.ibee.core.resource.ResourceException;
import fr.zalvonex.ibee.core.resource.url.URL;

import java.util.HashMap;
import java.util.Map;

/**
 * Controls an opened resource.
 */
public abstract class ResourceControllerImpl implements ResourceController {

	/**
	 * Option values by name; setOption flags a change only when the stored value actually differs.
	 */
	protected Map<String,String> options = new HashMap<String,String>();
	
	protected abstract Resource createResource();
	
	/**
	 * Set by setOption and read or cleared only through optionsModified() and
	 * resetOptionsModified().
	 */
	private boolean optionsModified = false;
	
	protected ResourceDescriptor descriptor;
	
	/**
	 * Constructor.
	 * @param descriptor
	 */
	public ResourceControllerImpl(ResourceDescriptor descriptor) {
		this.descriptor = descriptor;
	}
	
	/**
	 * Reloads the resource.
	 */
	public void reload() throws ResourceException {
		
		// Order matters: close disposes the current resource and detaches it, so open builds a
		// fresh one, and read then fills it.
		close();
		open();
		read();
	}
	
	/**
	 * Persists the resource, if it is opened.
	 * @throws ResourceException
	 */
	public void write() throws ResourceException {	
		// Never opens the resource; with nothing attached, nothing is written.
		if (descriptor.getResource() == null) return;
		writeContent();
	}
	
	/**
	 * Reading a resource.
	 * @throws ResourceException
	 */
	protected abstract void readContent() throws ResourceException;
	
	/**
	 * Writing a resource.
	 * @throws ResourceException
	 */
	protected abstract void writeContent() throws ResourceException;
	
	/**
	 * @see fr.zalvonex.ibee.core.resource.ResourceController#isOpen()
	 */
	public boolean isOpen() {
		
		if (getResource() != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @see fr.zalvonex.ibee.core.resource.ResourceController#close()
	 */
	public void close() throws ResourceException{
		// Closing an already closed controller does nothing.
		if (isOpen() == false) return;
		getResource().dispose();
		// Detaching through setResource lets the descriptor keep the disposed resource's version
		// for the next open.
		setResource(null);
	}
	
	/**
	 * Get the resource (without the need of auto opening).
	 */
	public Resource getResource() {
		
		return descriptor.getResource();
	}
	
	/**
	 * Get the resource (with the need of auto opening).
	 */
	public Resource getResource(boolean open) {
		
		// With open false a closed resource stays closed and null is returned.
		if (getResource() == null && open == true) {
			open();
		}
		return getResource();
	}
	
	/**
	 * Opens the resource controller by creating the resource.
	 */
	public void open() {
		
		// Opening twice keeps the existing resource; createResource must return a ResourceImpl for
		// the cast below.
		if (getResource() != null) return;
		Resource res = createResource();
		((ResourceImpl)res).setURL(descriptor.getURL());
		// The descriptor version survives close and open, so a reopened resource continues its
		// numbering.
		res.setVersion(descriptor.getVersion());
		setResource(res);
	}
	
	/**
	 * Purges the resource content, if the resource is opened.
	 */
	public void purge() {
		
		Resource res = getResource(false);
		if (res == null) return;
		purgeContent();
	}
	
	/**
	 * See purge().
	 */
	protected abstract void purgeContent();
	
	/**
	 * @see fr.zalvonex.ibee.core.resource.ResourceController#setResource(fr.zalvonex.ibee.core.resource.Resource)
	 */
	public void setResource(Resource resource) {
		
		// Reattaching the same instance does nothing. The URL is forced only when filling an empty
		// slot; a replacement keeps its own URL.
		if (resource == getResource()) return;
		if (getResource() == null && resource != null) {
			((ResourceImpl)resource).setURL(descriptor.getURL());
		}
		((ResourceDescriptorImpl)descriptor).setResource(resource);
	}
	
	/**
	 * Read the resource / open the resource.
	 * @throws ResourceException
	 */
	public void read() throws ResourceException {
		
		// Opens on demand, so readContent always runs with a resource attached.
		getResource(true);
		readContent();
	}
	
	/**
	 * Get the resource descriptor.
	 */
	public ResourceDescriptor getDescriptor() {
		return descriptor;
	}
	
	/**
	 * Test the option value.
	 * @param optName the name
	 * @param testValue the expected value
	 * @param def default value
	 * @return true if expected value.
	 */
	public boolean hasOption(String optName, String testValue, String def) {
		// A missing option falls back to def. A null testValue matches only a null value. Example:
		// with mode=bin, hasOption("mode", "bin", null) is true and hasOption("x", null, null) is
		// true.
		String val = options.get(optName);
		if (val == null) val = def;
		if (testValue == null || (val == null)) {
			if (testValue == val) return true;
			else return false;
		} else {
			if (val != null && val.equals(testValue)) return true;
			else return false;
		}
		
	}
	
	/**
	 * Sets an option.
	 * @param name
	 * @param val
	 */
	public void setOption(String name, String val) {
		// Setting an equal non-null value leaves the modified flag alone; setting null always
		// marks options as modified.
		if (options.get(name) != null && options.get(name).equals(val)) return;
		options.put(name, val);
		optionsModified = true;
	}
	
	/**
	 * Gets an option.
	 * @param name
	 * @return the option value
	 */
	public String getOption(String name) {
		return options.get(name);
	}
	
	protected boolean optionsModified() { return optionsModified; }
	protected void resetOptionsModified() { optionsModified = false; }

	/**
	 * Gets the resource url, which may not be opened yet.
	 * @return the url
	 */
	public URL getUrl() {
		// Without a descriptor there is no URL.
		ResourceDescriptor desc = getDescriptor();
		if (desc != null) {
			return desc.getURL();
		} else {
			return null;
		}
		
	}
}
