package fr.zalvonex.ibee.core.iml.model.impl;

import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.IElementHandle;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.impl.IbeeResourceImpl;

/**
 * stores the reference to a single element of an element feature
 *
 */
public class ElementHandleImpl implements IElementHandle {

	private static final long serialVersionUID = 1L;

	/** the referenced element ID, -1 means not initialized or null value */
	private long id = -1;

	/** the owning element */
	private IElement parent;

	/** the feature index of this element handle */
	private int featureIndex;

	/** serialization constructor */
	public ElementHandleImpl() {

	}

	/**
	 * the element handle constructor
	 */
	public ElementHandleImpl(IElement parent, IElementFeature feature) {
		this.parent = parent;
		// The feature is kept as its index in the parent's type and looked up again on each use,
		// so the parent and its type must be set before use.
		this.featureIndex = parent.giGetElementType().getElementIndex(feature);
	}

	public synchronized IElement getParent() {
		return parent;
	}

	@Override
	public synchronized IElement getElement() {

		IbeeResource model = parent.giGetResource();
		if (model == null) {
			return null;
		}
		// get referenced element
		IElement res = null;
		// Any negative id means the handle is empty. An id that no longer resolves also yields
		// null.
		if (id >= 0) {
			res = model.getObject(id);
		}

		if (res == null) {
			// handle autoinitialize (only in case the model is not null)
			IElementFeature feature = getFeature();
			// Creates an instance of the first listed type and stores it through setElement, so
			// the next call finds it by id instead of creating another. This is reached only with
			// a non-null model.
			if (feature.isAutoCreate()) {
				// get the first type from the feature
				IElementType typeToCreate = feature.getTypes().get(0);
				// create new instance
				IElement newElement = feature.getElementType().getDomain()
						.create(typeToCreate);
				setElement(newElement);
				return newElement;
			}
		}
		return res;
	}

	@Override
	public synchronized void setElement(IElement element) {

		// check if changing a null ref to null or setting the same element
		if ((element == null && id == -1)
				|| (element != null && element.giGetElementId() == id && id != -1)) {
			// Clearing an empty handle, or setting an element with the same id, is a no-op with no
			// event.
			return;
		}

		// change element
		// remember current ID
		long oldValue = id;

		// get the feature
		IElementFeature feature = getFeature();

		// Containment elements are validated and put into the resource before the id changes, so a
		// failed check throws with the handle untouched.
		if ((element != null) && feature.isContainment()) {
			// check resource
			validateElementToAdd(element);
			// add to model if it is a containment
			addElementToResource(element);
		}

		// set reference
		if (element == null) {
			id = -1;
		} else {
			id = element.giGetElementId();
		}

		// notify
		if (notificationsEnabled() && !feature.isAutoCreate()) {
			// Auto-create features never send events, so reading an auto-create handle fires no
			// change. Ids are passed boxed, with -1 meaning empty.
			notify((Long) oldValue, (Long) id);
		}

		// remove old element if it was contained
		if (feature.isContainment() && oldValue != -1) {
			// get current model
			IbeeResource model = parent.giGetResource();
			// get old element
			element = model.getObject(oldValue);
			// remove it
			removeElementFromResource(element);
		}

		// Runs after the old contained child was removed from the resource. It unmarks the old id
		// and marks the new one, if any.
		updateContainment(oldValue, id != -1 ? (Long) id : null);

		cleanup();
	}

	@Override
	public synchronized void unset() {
		setElement(null);
		updateContainment(id, null);
	}

	public synchronized void setElementByIdInject(Long id, boolean notify) {
		// change element
		// remember current ID
		long oldValue = this.id;

		// set reference
		if (id == null) {
			this.id = -1;
		} else {
			this.id = id;
		}

		if (notify) {
			// Injection skips validation, resource insertion and parent setting. A null id is
			// stored as -1 but passed on as null, so nothing is marked contained.
			notify((Long) oldValue, id);
		}

		updateContainment(oldValue, this.id != -1 ? (Long) this.id : null);
	}

	public synchronized long getElementId() {
		return id;
	}

	/**
	 * notify the event that the referenced element has changed
	 */
	private synchronized void notify(Long oldValue, Long newValue) {
		if (parent == null) {
			return;
		}
		// get the feature
		IElementFeature feature = parent
				.giGetElementType().getElementFeatures().get(featureIndex);
		// send notification
		((ElementImpl) (parent)).giNotify(feature, oldValue, newValue);
	}

	/**
	 *
	 * checks if the element can be added to the current resource
	 *
	 * @param element
	 *            the element to validate
	 */
	private synchronized void validateElementToAdd(IElement element) {

		if (element == null) {
			return;
		}

		IbeeResource resource = parent.giGetResource();
		// check if model is set
		if (resource == null) {
			throw new RuntimeException("element '"
					+ parent.giGetElementType().getName()
					+ "' is not in a resource");
		}

		// check if the element already belongs to a resource
		if (element.giGetResource() != null) {

			// An element already in this resource is accepted; only a different resource is
			// refused.
			if (element.giGetResource() != resource) {
				// in case an existing element is already in a model and the
				// model is different, problem
				throw new RuntimeException("element '"
						+ element.giGetElementType().getName()
						+ "' is contained in a different resource");
			}
		}

		IElementFeature feature = getFeature();
		// check for non containments
		if ((element.giGetResource() == null) && !feature.isContainment()) {
			// a referenced element must already be in a resource
			throw new RuntimeException("element '"
					+ element.giGetElementType().getName()
					+ "' is not contained in a resource");
		}
	}

	/**
	 *
	 * add element to container (only for containments)
	 *
	 * @param element
	 *            the element to add
	 */
	private synchronized void addElementToResource(IElement element) {

		IElementFeature feature = parent.giGetElementType()
				.getElementFeatures().get(featureIndex);

		// check if it's a containment
		if (feature.isContainment()) {

			IElement currentParent = element.giGetParent();
			// check parent
			if ((currentParent != null) && (currentParent != parent)) {
				throw new RuntimeException("element "
						+ element.giGetElementType().getName()
						+ " has already another parent");
			}
			if (element.giGetResource() == null) {
				// add element to resource
				IbeeResource resource = parent.giGetResource();
				resource.putObject(element);
			}

			// set reference to me as parent
			if (feature.isContainment()) {
				((ElementImpl) (element)).giSetParent(parent);
			}
		}
	}

	private void updateContainment(Long toRemove, Long toAdd) {
		// keep track of contained elements
		if (getFeature().isContainment()) {
			// get current model
			IbeeResourceImpl res = (IbeeResourceImpl) parent.giGetResource();
			// Without a resource, containment marks are skipped rather than failing.
			if (res != null) {
				if (toRemove != null) {
					// unmark old element as contained
					res.removeContained(toRemove);
				}
				if (toAdd != null) {
					// mark new element as contained
					res.markContained(toAdd);
				}
			}
		}
	}

	/**
	 *
	 * remove the element from container
	 *
	 * @param element
	 *            the element to remove
	 */
	private synchronized void removeElementFromResource(IElement element) {

		// check if it's a null element
		if (element == null) {
			return;
		}

		IElementFeature feature = parent
				.giGetElementType().getElementFeatures().get(featureIndex);

		// remove only if it is a containment
		if (feature.isContainment()) {
			// get my parent element
			IbeeResource resource = parent.giGetResource();
			if (resource == null) {
				throw new RuntimeException("element '"
						+ parent.giGetElementType().getName()
						+ "' is not in a resource");
			}
			// remove the element
			resource.remove(element, true);
		}
	}

	/**
	 * get the feature
	 *
	 * @return the feature
	 */
	@Override
	public synchronized IElementFeature getFeature() {
		// get feature of this element
		return parent.giGetElementType()
				.getElementFeatures().get(featureIndex);
	}

	// no cleanup is performed currently
	private synchronized void cleanup() {
		IElementFeature feature = parent.giGetElementType()
				.getElementFeatures().get(featureIndex);
		if (feature.isContainment()) {
		}
	}

	/**
	 * is the notification enabled on this resource
	 *
	 * @return true if notifications are enabled, else false
	 */
	private boolean notificationsEnabled() {
		// get my resource
		IbeeResourceImpl res = (IbeeResourceImpl) parent.giGetResource();
		if (res != null) {
			// notification enabled ?
			return res.notificationsEnabled();
		}
		// Elements outside a resource never notify.
		return false;
	}

}
