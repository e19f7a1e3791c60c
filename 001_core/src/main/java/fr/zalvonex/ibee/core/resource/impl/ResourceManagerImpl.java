package fr.zalvonex.ibee.core.resource.impl;

import fr.zalvonex.ibee.core.resource.ResourceController;
import fr.zalvonex.ibee.core.resource.ResourceDescriptor;
import fr.zalvonex.ibee.core.resource.ResourceException;
import fr.zalvonex.ibee.core.resource.ResourceListener;
import fr.zalvonex.ibee.core.resource.ResourceManager;
import fr.zalvonex.ibee.core.resource.type.FileResourceType;
import fr.zalvonex.ibee.core.resource.type.IbeeResourceType;
import fr.zalvonex.ibee.core.resource.url.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages the resources, and their related controllers.
 */
public abstract class ResourceManagerImpl implements ResourceManager {

	/** List of controllers. */
	protected Map<String, ResourceController> controllers = new HashMap<String,ResourceController>();
	
	/**
	 * Created lazily by addResourceListener and null until the first listener is added.
	 */
	private List<ResourceListener> listeners;
	
	
	/**
	 * Must be implemented by sub-classes.
	 * @param desc
	 * @return the controller
	 */
	protected abstract ResourceController createController(ResourceDescriptor desc);
	
	/**
	 * Transform a URL into a string that can be used as key.
	 * @return the identifier string.
	 */
	protected String urlToString(URL url) {
		
		// Key is sid/path; the scheme is not part of it. Example: sid "a", path "x/y" gives
		// "a/x/y". Callers lowercase the result.
		return url.getSid()+"/"+url.getPath();
	}

	/**
	 * Adds a new resource listener.
	 * @param listener the listener to add.
	 */
	public void addResourceListener(ResourceListener listener) {
		
		if (listeners == null) {
			listeners = new ArrayList<ResourceListener>();
		}
		listeners.add(listener);
	}
	
	/**
	 * Tests resource existence.
	 * @param url the resource url.
	 * @return true if the resource exists.
	 */
	public boolean exists(URL url) {
		
		// Only checks for a descriptor; no controller is created or opened.
		ResourceDescriptor test = getDescriptor(url);
		if (test != null) return true;
		else return false;
	}
		
	/**
	 * Removes a resource, previously opened.
	 * @param url the resource url.
	 */
	public void removeResource(URL url) throws ResourceException {
		
		// Checked first because urlToString dereferences the URL.
		if (url == null) {
			throw new ResourceException("remove resource: url must not be null");
		}
	
		// if controller : close the resource
		ResourceController controller = getController(url, false);
		if (controller != null) {
			controller.close();
		}
		// Lowercased like in getController so the same entry is found. If close throws, the
		// controller stays registered.
		String key = urlToString(url).toLowerCase();
		controllers.remove(key);
	}
	
	/**
	 * Gets the list of opened resources.
	 * @return the list of resource descriptors.
	 */
	public List<ResourceDescriptor> getOpenedResources() {
		
		List<ResourceDescriptor> result = new ArrayList<ResourceDescriptor>();
		// getResource(false) does not open anything, so closed controllers are left out.
		for (ResourceController controller:controllers.values()) {
			if (controller.getResource(false) != null) result.add(controller.getDescriptor());
		}
		return result;
	}
	
	/**
	 * Gets the controller for a given url.
	 * @param url the resource url.
	 * @param create does not create the controller, if false is given.
	 * @return the controller, or null if id not already associated with a controller.
	 */
	public ResourceController getController(URL url, boolean create) {
		
		// Keys are lowercased, so "A/X" and "a/x" share one controller.
		String key = urlToString(url).toLowerCase();
		if (controllers.containsKey(key)) return controllers.get(key);
		else {
			if (create) {
				ResourceDescriptor desc = getDescriptor(url);
				// With no descriptor nothing is registered. A null controller is not cached, so
				// the next call tries again.
				if (desc != null) {
					ResourceController controller = createController(desc);
					if (controller != null) {
						controllers.put(key, controller);
					}
					return controller;
				}
			}
		}
		return null;
	}
	
	/**
	 * Tests whether an opened controller is associated with the url.
	 * @param url
	 * @return true if opened
	 */
	public boolean isOpen(URL url) {
		
		// Never creates a controller.
		ResourceController controller = getController(url, false);
		if (controller == null) return false;
		if (controller.getResource(false) != null) return true;
		return false;
	}
	
	/**
	 * Determines the associated descriptor according to URL.
	 * @param url url of the resource
	 * @return the resource descriptor, or null if no descriptor is related to the url.
	 */
	protected ResourceDescriptor determineDescriptorFromkUrl(URL url) {
		
		// Scheme comparison is case-sensitive; an unknown scheme yields null.
		ResourceDescriptor desc = null;
		
		// test the different resource schemas
		if (url.getScheme().equals(FileResourceType.name)) {
			desc = new ResourceDescriptorImpl(url);
			desc.setType(FileResourceType.getInstance());
		}
		if (url.getScheme().equals("ibee")) {
			desc = new ResourceDescriptorImpl(url);
			desc.setType(IbeeResourceType.getInstance());
		}
		
		return desc;
	}
	
	/**
	 * Creates and registers a controller when none exists.
	 */
	public ResourceController getController(URL url) {
		return getController(url, true);
	}
	
	/**
	 * Tests whether a controller is associated with the url (does not test closed resources).
	 * @param url
	 * @return true if no controller is associated with the url.
	 */
	public boolean hasResource(URL url) {
		if (getController(url, false) == null) return true;
		return false;
	}
}
