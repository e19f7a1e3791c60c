package fr.zalvonex.ibee.core.resource;

import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.domain.IFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.IProxy;
import fr.zalvonex.ibee.core.library.IbeeLibrary;
import fr.zalvonex.ibee.core.resource.edit.EditingDomain;
import fr.zalvonex.ibee.util.misc.IFilter;

import java.util.Collection;
import java.util.List;

/**
 * Holds model elements identified by long ids, plus one root element, an ordered list of imported
 * libraries, listeners and a context. New elements should come from create(IElementType), because
 * putObject is reserved for the element factory. ContextUtil reads and writes contexts only when
 * the root type has the variants list. Library position sets priority: addLibrary and
 * setLibraryIndex take a level. Removing a library clones any dependent objects this resource does
 * not define.
 */
public interface IbeeResource extends Resource {

	/**
	 * Default context for the iBEE resource type.
	 */
	public static final String DEFAULT_CONTEXT = "Default";

	/**
	 * Get an element (of any type) from this resource, identified by its identifier.
	 * 
	 * @param ix
	 * @return IElement
	 */
	IElement getObject(long ix);

	/**
	 * Removes all objects from this resource.
	 */
	void clearAllObjects();

	/**
	 * Adds each element of an array of elements to the resource storage.
	 * <p>
	 * A warning exception should be raised if the resource does not define any of
	 * the elements. If so, objects already defined by this resource should be
	 * ignored and not overwritten.
	 * <p>
	 * May be called for imported resources (libraries).
	 *
	 * @param obj - array of elements to import
	 */
	void putObjects(IElement[] obj);

	/**
	 * Adds each element of a collection of elements to the resource storage.
	 * <p>
	 * A warning exception should be raised if the resource does not define any of
	 * the elements. If so, objects already defined by this resource should be
	 * ignored and not overwritten.
	 * <p>
	 * May be called for imported resources (libraries).
	 *
	 * @param obj - collection of elements to import
	 */
	void putObjects(Collection<IElement> obj);

	/**
	 * Puts an object to the resource storage.
	 * <p>
	 * This method should only be called by IElementFactory.createElement. The
	 * creating resource must be set explicitly.
	 *
	 * @param element - the element to put
	 */
	void putObject(IElement element);

	/**
	 * Creates a new element of the specified type.
	 * <p>
	 * The element is created within this resource and initialized as specified by
	 * its type.
	 *
	 * @param type - element type
	 * @return the create element
	 */
	IElement create(IElementType type);

	/**
	 * Removes an element from the resource and optionally also all dependent
	 * elements.
	 * <p>
	 * Also all occurrence of the element within a list or list in a list will be
	 * removed.
	 * <p>
	 *
	 * @param element   - the element to remove
	 * @param recursive - if set to true, then depending elements are also removed
	 */
	void remove(IElement element, boolean recursive);

	/**
	 * Verifies whether an element defined by the resource.
	 *
	 * @param element - the element
	 * @return <code>true</code> if the element is defined by this resource,
	 *         otherwise <code>false</code>
	 */
	boolean defines(IElement element);

	/**
	 * Verifies whether an element is defined by the resource.
	 *
	 * @param element   - the element
	 * @param imported  true, if imported resources should also checked
	 * @return <code>true</code> if the element is defined by this resource,
	 *         otherwise <code>false</code>
	 */
	boolean defines(IElement element, boolean imported);

	/**
	 * Gets the collection of all objects defined in this resource.
	 *
	 * @return the collection with all defined objects
	 */
	Collection<IElement> getAllObjects();

	/**
	 * Gets the collection of all objects defined in this resource.
	 *
	 * @param getImportedObjects true, if imported objects should also be returned
	 * @return the collection with all defined objects
	 */
	Collection<IElement> getAllObjects(boolean getImportedObjects);

	/**
	 * 
	 * Gets the collection of all top objects defined in this resource.
	 *
	 * @param withoutParent - if true, returns only objects without parent
	 * @return the collection with all defined objects
	 */
	Collection<IElement> getAllObjects(long withoutParent);

	/**
	 * Gets the collection of all objects defined in this resource.
	 *
	 * @param withoutParent    - if true, returns only objects without parent
	 * @param returnedByParent - if true, returns only objects returned by parent
	 * @return the collection with all defined objects
	 */
	Collection<IElement> getAllObjects(long withoutParent, boolean returnedByParent);

	/**
	 * Gets the collection of top level objects of a certain type.
	 *
	 * @param type - element type
	 * @return the collection with all matching objects
	 */
	List<IElement> getAllObjects(IElementType type);

	/**
	 * Gets the collection of objects of a certain type.
	 *
	 * @param type              - element type
	 * @param topLevelObjectsOnly true, if only top level objects should be returned
	 * @return the collection with all matching objects
	 */
	public List<IElement> getAllObjects(IElementType type, boolean topLevelObjectsOnly);

	/**
	 * Gets the collection of objects satisfying a given filter condition.
	 *
	 * @param filter - the filter
	 * @return the collection with all matching objects
	 */
	Collection<IElement> getAllObjects(IFilter<IElement> filter);

	/**
	 * Gets the collection of objects satisfying a given filter condition.
	 *
	 * @param filter            - the filter
	 * @param topLevelObjectsOnly true, if only top level objects should be returned
	 * @return the collection with all matching objects
	 */
	Collection<IElement> getAllObjects(IFilter<IElement> filter, boolean topLevelObjectsOnly);

	/**
	 * Gets the collection with all elements defined in this resource, which are
	 * related (through some association) to this element.
	 * <p>
	 * The result excludes elements defined by this resource.
	 *
	 * @param element - the element
	 * @return the collection with all depending objects
	 */
	Collection<IElement> getDependentObjects(IElement element);

	/**
	 * Gets the editing domain associated with this resource.
	 * 
	 * @return the editing domain
	 */
	EditingDomain getEditingDomain();

	/**
	 * Adds a specified modification listener that is notified as soon as this
	 * resource notifies an element changed event.
	 * 
	 * @param listener the ResourceModificationListener that should be informed.
	 */
	void addModificationListener(ResourceModificationListener listener);

	/**
	 * Removes a specified ResourceModificationListener from the list of listener
	 * dependent to this resource.
	 * 
	 * @param listener the ResourceModificationListener that should be removed.
	 */
	void removeModificationListener(ResourceModificationListener listener);

	/**
	 * Returns the listeners registered with addModificationListener, which notify reaches while
	 * notifications are enabled.
	 */
	List<ResourceModificationListener> getModificationListener();

	/**
	 * Adds a specified library listener that is notified if this resources library
	 * is changed.
	 * 
	 * @param listener
	 */
	void addLibraryListener(ResourceLibraryListener listener);

	/**
	 * Removes the specified library listener.
	 * 
	 * @param listener
	 */
	void removeLibraryListener(ResourceLibraryListener listener);

	/**
	 * Notify modification event.
	 * 
	 * @param source  source element
	 * @param feature modified feature
	 * @param oldVal  old value
	 * @param newVal  new value
	 */
	void notify(IElement source, IFeature feature, Object oldVal, Object newVal);

	/**
	 * @return the root
	 */
	IElement getRoot();

	/**
	 * @param root the root to set
	 */
	void setRoot(IElement root);

	/**
	 * Gets the root element type.
	 *
	 * @return the root type
	 */
	IElementType getRootType();

	/**
	 * Purges the resource.
	 * <p>
	 * The purging process will delete all elements, which are not elements of the
	 * parent resource or which are not reachable from the root of this resource
	 * (orphan elements).
	 * <p>For safety reasons the root itself will not be removed.
	 *
	 * @return the list of the purged elements. The return value may be null.
	 */
	List<IElement> purge();

	/**
	 * Gets the size of this resource.
	 * <p>
	 * The size represents the number of non-imported elements defined by this
	 * resource. If this resource does not have a parent, then the number of all
	 * elements is returned.
	 *
	 * @return The number of elements.
	 */
	int getSize();

	/**
	 * @return the session id
	 */
	long getSessionId();

	/**
	 * Disposes this resource. This operation disposes all references to the
	 * elements as well as the imported resources.
	 */
	void dispose();

	/**
	 * Set the iBEE context
	 * 
	 * @param context the iBEE context
	 */
	public void setContext(Context context);

	/**
	 * Get the iBEE context of the resource
	 * 
	 * @return IbeeContext
	 */
	public Context getContext();

	/**
	 * Set temporary data to a resource
	 * 
	 * @param key   the key
	 * @param value the value
	 */
	void setData(String key, Object value);

	/**
	 * Get temporary data from a resource
	 * 
	 * @param key the key
	 * @return the value
	 */
	Object getData(String key);

	/**
	 * Gets the list of all imported libraries
	 *
	 * @return the list of libraries
	 */
	List<IbeeLibrary> getLibraries();

	/**
	 * Returns the descriptor of a given library.
	 *
	 * @param library - the library
	 * @return the descriptor
	 */
	LibraryDescriptor getDescriptor(IbeeLibrary library);

	/**
	 * Gets a library from a given URL-string.
	 * <p>
	 * A library is created if it is not yet imported and if successful, it is
	 * appended to the list of libraries imported by this resource.
	 *
	 * @param url - the URL string
	 * @return the loaded library
	 */
	IbeeLibrary getLibrary(String url);

	/**
	 * Looks up a library from an element. The result can be passed to getDescriptor,
	 * getLibraryIndex or removeLibrary, which all take a library.
	 */
	IbeeLibrary getLibrary(IElement elem);

	/**
	 * Looks up a library by name instead of by the URL it was loaded from. LibraryDescriptor keeps
	 * that URL for each library.
	 */
	IbeeLibrary getLibraryByName(String name);

	/**
	 * Sets the lowest position of a library in the list of libraries. This will
	 * trigger a restructuring of the entire library to ensure the desired order.
	 *
	 * @param library - library to reposition
	 * @param level   - new level
	 */
	void setLibraryIndex(IbeeLibrary library, int level);

	/**
	 * Returns the level of a library within the list of libraries imported by this
	 * resource.
	 *
	 * @param library - the library
	 * @return the level
	 */
	int getLibraryIndex(IbeeLibrary library);

	/**
	 * Adds an existing library to this resource.
	 * <p>
	 * The library is added at the specified library level in order to set the
	 * priority.
	 *
	 * @param library - the library to add
	 * @param url     - url used to load the library
	 * @param level   - priority level
	 * @return the descriptor of the created library
	 */
	LibraryDescriptor addLibrary(IbeeLibrary library, String url, int level);

	/**
	 * Removes a library.
	 * <p>
	 * this will clone all dependent objects not defined by this resource.
	 *
	 * @param library - the library
	 */
	void removeLibrary(IbeeLibrary library);

	/**
	 * Specify whether the resource has uncommitted changes.
	 *
	 * @param isDirty - a boolean indicating whether the resource has changed
	 */
	void setDirty(boolean isDirty);

	/**
	 * Tells whether the resource has uncommitted changes.
	 *
	 * @return true if the resource has changed, otherwise false
	 */
	boolean isDirty();

	/**
	 * Disables the listener notifications
	 */
	void disableNotifications();

	/**
	 * Enables the listener notifications
	 */
	void enableNotifications();

	/**
	 * Reports the state set by disableNotifications and enableNotifications. Code that turns
	 * notifications off for a batch of changes can read this first and restore that state
	 * afterwards, so an outer batch is not switched back on.
	 */
	boolean notificationsEnabled();

	/**
	 * Gets the proxy of a modeling resource.
	 *
	 * @return the IProxy
	 */
	IProxy getProxy();

	/**
	 * Sets the proxy of a modeling resource.
	 *
	 * @param proxy
	 */
	void setProxy(IProxy proxy);

}
