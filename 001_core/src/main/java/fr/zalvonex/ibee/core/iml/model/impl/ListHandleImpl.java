/*
 * Keeps an ordered list of element ids for one list feature of a parent element, and resolves
 * those ids to elements through the parent's resource when they are read. Changes go through the
 * same steps in order: validate the element, attach it to the resource and parent (containment
 * features only), edit the ids, notify the parent with old and new id snapshots, then update the
 * resource's containment marks. Notifications run only while the parent's resource has them
 * enabled. The List methods delegate to these operations, and most of them work on resolved
 * elements rather than on raw ids.
 */
package fr.zalvonex.ibee.core.iml.model.impl;

import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.model.IListHandle;
import fr.zalvonex.ibee.core.resource.IbeeResource;
import fr.zalvonex.ibee.core.resource.impl.IbeeResourceImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.stream.Collectors;

public class ListHandleImpl<T extends IElement> implements IListHandle<T> {

	private static final long serialVersionUID = 1L;

	/** Unique ID representing the elements contained by the list */
	private List<Long> ids = new ArrayList<>();

	/** Parent element containing the list */
	private IElement parent = null;
	
	/** Index of the list feature */
	private int featureIndex;

	/**
	 * For serialization purpose only !
	 */
	public ListHandleImpl() {
		
	}
	
	/**
	 * Create a new instance of the List Handle
	 * @param parent The parent element
	 * @param feature The list feature of this handle
	 */
	public ListHandleImpl(IElement parent, IListFeature feature) {
		this.parent = parent;
		// Throws NullPointerException if parent is null; the parent's element type must contain
		// the feature.
		this.featureIndex = parent.giGetElementType().getListIndex(feature);
	}

	public synchronized IElement getParent() {
		return parent;
	}

	public synchronized List<Long> getIds() {
		// Returns the live list, not a copy; use getAllElementIds for a snapshot.
		return ids;
	}
	
	@Override
	public synchronized IElement getElement(int index) {
		// Check resource set
		IbeeResource model = parent.giGetResource();
		if (model==null) {
			return null;
		}
		
		// Get element
		if (index>=ids.size()) {
			return null;
		}
		return model.getObject(ids.get(index));
	}

	@Override
	public synchronized void addElement(IElement element) {
		// The snapshot is taken before the change because addInternal edits ids in place.
		List<Long> oldValue = null;
		if (notificationsEnabled()) {
			oldValue = getAllElementIds();
		}
		
		addInternal(element, -1);
		
		if (notificationsEnabled()) {
			notify(oldValue, getAllElementIds());
		}
		
		// Containment marks are updated even when notifications are off.
		updateContainment(null, element.giGetElementId());
	}

	@Override
	public synchronized void addElement(IElement element, int index) {
		List<Long> oldValue = null;
		if (notificationsEnabled()) {
			oldValue = getAllElementIds();
		}
		
		addInternal(element, index);
		
		if (notificationsEnabled()) {
			notify(oldValue, getAllElementIds());
		}
		
		updateContainment(null, element.giGetElementId());
	}
	
	private boolean notificationsEnabled() {
		// Without a resource this returns false, so lists of unattached parents never notify.
		IbeeResourceImpl res = (IbeeResourceImpl)parent.giGetResource();
		if (res != null) {
			return res.notificationsEnabled();
		} else {
			return false;
		}
	}

	private synchronized void addInternal(IElement element, int index) {
		// Check validity
		validateElementToAdd(element);
		
		// Add element in resource
		addElementToResource(element);
		
		// Append !
		if (index>=0) {
			// A negative index appends; an index above ids.size() makes ArrayList.add throw only
			// after the element has already been attached to the resource and parent.
			ids.add(index, element.giGetElementId());
		} else {
			ids.add(element.giGetElementId());
		}
	}
	
	@Override
	public synchronized void clearElements() {
		if (ids.isEmpty()) {
			return;
		}
		
		// This copy is needed both for the notification and to find the old elements, because ids
		// is emptied on the next step.
		List<Long> oldValue = getAllElementIds();
		
		// Remove all elements
		ids.clear();
		
		IListFeature feature = parent.giGetElementType().getListFeatures().get(featureIndex);
		
		if (feature.isContainment()) {
			// Remove element in resource
			IbeeResource model = parent.giGetResource();
			// Each old element loses its parent link; an id that no longer resolves gives null,
			// which removeElementFromResource ignores.
			for (Long oldId : oldValue) {
				IElement element = model.getObject(oldId);
				removeElementFromResource(element);
			}
		}
		
		if (notificationsEnabled()) {
			notify(oldValue, getAllElementIds());
		}
		
		updateContainment(oldValue, null);
		cleanup();
	}

	@Override
	public synchronized void removeElement(IElement element) {
		if (element==null) {
			return;
		}
		
		List<Long> oldValue = null;
		if (notificationsEnabled()) {
			oldValue = getAllElementIds();
		}
		
		// Remove element
		List<Long> newIds = new ArrayList<Long>();
		// Every occurrence of the id is dropped, e.g. removing 5 from [5, 7, 5] leaves [7].
		for (long id : ids) {
			if (id != element.giGetElementId()) {
				newIds.add(id);
			}
		}
		// An element not in this list is left as it is.
		if (newIds.size() == ids.size()) {
			// Returning here skips the notification, the detach and the containment update.
			return;
		}
		ids = newIds;
		
		// Remove element from resource
		removeElementFromResource(element);
		
		if (notificationsEnabled()) {
			notify(oldValue, getAllElementIds());
		}
		
		updateContainment(element.giGetElementId(), null);
		cleanup();
	}

	@Override
	public synchronized void addElements(List<IElement> elements) {
		if (elements==null) {
			return;
		}
		
		List<Long> oldValue = null;
		if (notificationsEnabled()) {
			oldValue = getAllElementIds();
		}
		
		// Add elements
		for (IElement element : elements) {
			// Check validity
			validateElementToAdd(element);
			
			// Add element in resource
			addElementToResource(element);
			
			// Append
			ids.add(element.giGetElementId());
		}
		
		if (notificationsEnabled()) {
			notify(oldValue, getAllElementIds());
		}
		
		// Passes the whole list, so ids that were already present are marked again along with the
		// new ones.
		updateContainment(null, ids);
	}
	
	public synchronized List<Long> getAllElementIds() {
		// A fresh copy, so later edits to ids do not change a snapshot already taken.
		return new ArrayList<Long>(ids);
	}

	@Override
	public synchronized List<IElement> getElements() {
		// Check resource set
		List<IElement> result = new ArrayList<IElement>();
		IbeeResource model = parent.giGetResource();
		if (model==null) {
			return result;
		}
		for (long id : ids) {
			IElement element = model.getObject(id);
			if (element != null) {
				result.add(element);
			}
		}
		return result;
	}

	@Override
	public <U extends T> List<U> getElements(Class<U> c) {
		// Unchecked cast: the elements are not filtered by c, so a wrong type only fails where a
		// caller uses an element as U.
		return (List<U>)(List<?>)getElements();
	}

	@Override
	public synchronized void setElements(List<IElement> elements) {
		
		// Taken unconditionally, because the cleanup loop below needs it even when notifications
		// are off.
		List<Long> oldValue = getAllElementIds();

		// Remove previous elements
		ids.clear();
		
		IListFeature feature = parent.giGetElementType().getListFeatures().get(featureIndex);
		// Add element in model and internally
		if (elements != null) {
			for (IElement element : elements) {
				
				// For containment features a repeated id is added once, e.g. [a, b, a] stores [a,
				// b]; other features keep duplicates.
				if (getFeature().isContainment() && ids.contains((Long)element.giGetElementId())) {
					continue;
				}
				
				// Check validity
				validateElementToAdd(element);
				
				// Add element in resource
				addElementToResource(element);
				
				// Append
				ids.add(element.giGetElementId());
			}
		}
		
		// Clean objects
		if (feature.isContainment()) {
			// Remove element in resource
			IbeeResource model = parent.giGetResource();
			for (long oldId : oldValue) {
				// Only old elements that are no longer listed are detached; the ones that remain
				// keep their parent.
				if (! ids.contains(oldId)) {
					IElement element = model.getObject(oldId);
					removeElementFromResource(element);
				}
			}
		}
		
		if (notificationsEnabled()) {
			// Notification
			notify(oldValue, getAllElementIds());
		}
		
		// Old ids are passed for removal first and the new list for marking second, so an id in
		// both lists is marked last.
		updateContainment(oldValue, ids);
		cleanup();
	}

	/**
	 * Special method used to set all elements identified by their id atomically. 
	 * Graph inclusion is not checked. Old elements are not detached from the parent.
	 * Validity checks are bypassed.<br>
	 * <b>USE WITH CAUTION</b>
	 * @param ids List of ids
	 * @param notify Indicates if the change should be notified
	 */
	public synchronized void setAllElementsByIdInject(List<Long> ids, boolean notify) {

		List<Long> oldValue = null;

		// This must run before the clear below, because this.ids is passed as the live list and
		// would be empty afterwards.
		updateContainment(this.ids, null);
		
		if (notify) {
			oldValue = getAllElementIds();
		}
		
		// Remove previous elements
		this.ids.clear();
		
		// Add element ids
		if (ids == null ) {
			// With a null list the method stops here, so nothing is marked and no notification is
			// sent.
			return;
		}
		
		for (Long id : ids) {
			
			// Duplicates are dropped for containment features, as in setElements.
			if ((this.getFeature().isContainment() && this.ids.contains(id))) {
				continue;
			}
			
			this.ids.add( id);
		}

		if (notify) {
			// Notification
			notify(oldValue, getAllElementIds());
		}		

		// The argument list is marked, not this.ids, so duplicates dropped above are still passed
		// to markContained.
		updateContainment(null, ids);
	}

	/**
	 * Only containment features keep marks in the resource; other features and parents without a
	 * resource do nothing.
	 */
	private void updateContainment(Long toRemove, Long toAdd) {
		if (getFeature().isContainment()) {
			IbeeResourceImpl res = (IbeeResourceImpl)parent.giGetResource();
			if (res != null) {
				if (toRemove != null) {
					res.removeContained(toRemove);
				}
				if (toAdd != null) {
					res.markContained(toAdd);
				}
			}
		}
	}
	
	private void updateContainment(List<Long> toRemove, List<Long> toAdd) {
		if (getFeature().isContainment()) {
			IbeeResourceImpl res = (IbeeResourceImpl)parent.giGetResource();
			if (res != null) {
				if (toRemove != null) {
					res.removeContained(toRemove);
				}
				if (toAdd != null) {
					res.markContained(toAdd);
				}
			}
		}
	}
	
	private synchronized void notify(List<Long> oldValue, List<Long> newValue) {
		// Delegate notification to parent
		if (parent==null) {
			return;
		}
		
		// Check if value is modified
		if (oldValue.equals(newValue)) {
			return;
		}
		
		IListFeature feature = parent.giGetElementType().getListFeatures().get(featureIndex);
		((ElementImpl)parent).giNotify(feature, oldValue, newValue);
	}

	private synchronized void validateElementToAdd(IElement element) {
		// Check not null
		if (element==null) {
			return;
		}
		IbeeResource resource = parent.giGetResource();
		
		// Check resource set
		if (resource==null) {
			// The parent must already be in a resource before anything can be added to its lists.
			throw new RuntimeException("element '" + parent.giGetElementType().getName() + "' is not in a resource");
		}
		
		// Check element has no resource set or is in same resource
		if (element.giGetResource()!=null && element.giGetResource()!=resource) {
			throw new RuntimeException("element '" + element.giGetElementType().getName() + "' is contained in a different resource");
		}
		
		IListFeature feature = parent.giGetElementType().getListFeatures().get(featureIndex);
		// Check target
		if (element.giGetResource() == null) {
			// An element that has no resource is accepted only by a containment feature, which
			// puts it into the parent's resource in addElementToResource.
			if (! feature.isContainment()) {
				throw new RuntimeException("element '" + element.giGetElementType().getName() + "' is not contained in a resource");
			}
		}
	}
	
	private synchronized void addElementToResource(IElement element) {

		IListFeature feature = parent.giGetElementType().getListFeatures().get(featureIndex);
		
		// Set resource and container
		if (feature.isContainment()) {
			
			IElement currentParent = element.giGetParent();
			// Re-adding an element to its current parent is allowed; an element owned by another
			// parent is rejected.
			if (currentParent != null && currentParent != parent) {
				throw new RuntimeException("element " + element.giGetElementType().getName() + " has already another parent");
			}
			
			if (element.giGetResource()==null) {
				IbeeResource resource = parent.giGetResource();
				resource.putObject(element);
			} 
			
			if (feature.isContainment()) {
				((ElementImpl)element).giSetParent(parent);
			} 
		}

	}

	private synchronized void removeElementFromResource(IElement element) {
		// Check not null
		if (element==null) {
			return;
		}

		IListFeature feature = parent.giGetElementType().getListFeatures().get(featureIndex);
		
		// Only the parent link is cleared; the element is not taken out of the resource here, and
		// a non-containment list leaves the element untouched.
		if (feature.isContainment()) {
			// Check resource set
			IbeeResource resource = parent.giGetResource();
			if (resource==null) {
				throw new RuntimeException("element '" + parent.giGetElementType().getName() + "' is not in a resource");
			}
			
			// Detach from parent
			((ElementImpl)element).giSetParent(null);
		}
	}
	
	private synchronized void cleanup() {
		IListFeature feature = parent.giGetElementType().getListFeatures().get(featureIndex);
		feature.isContainment();
	}

	@Override
	public synchronized IListFeature getFeature() {
		return parent.giGetElementType().getListFeatures().get(featureIndex);
	}

	@Override
	public void sort(final Comparator<? super T> comparator) {
		// Get model
		final IbeeResource model = parent.giGetResource() ;
		if (model == null) {
			return ;
		}
		List<Long> oldValue = null ;
		if (notificationsEnabled()) {
			oldValue = getAllElementIds() ;
		}
		// Sort ids
		ids.sort(new Comparator<Long>() {
			@Override
			public int compare(Long id1, Long id2) {
				IElement e1 = model.getObject(id1) ;
				IElement e2 = model.getObject(id2) ;
				if (e1 == null) {
					return 0 ;
				}
				if (e2 == null) {
					return 0 ;
				}
				return comparator.compare((T)e1, (T)e2) ;
			}
		}) ;
		// A non-null snapshot shows notifications were on when the sort began.
		if (oldValue != null) {
			notify(oldValue, getAllElementIds()) ;
		}
	}

	@Override
	public void move(List<IElement> elements, boolean up) {
		List<Long> oldValue = null ;
		if (notificationsEnabled()) {
			oldValue = getAllElementIds() ;
		}
		// Duplicate elements in the argument are reduced to one id each.
		List<Long> elids = elements.stream().map(e -> e.giGetElementId()).distinct().collect(Collectors.toList()) ;
		int nbMoved = 0 ;
		// nbMoved counts the selected ids already seen, so selected ids already packed at the edge
		// stay in place. Example up with [a, b, c, d] and {c, d}: c swaps with b giving [a, c, b,
		// d], then d swaps with b giving [a, c, d, b].
		if (up) {
			for (int i=0 ; i<ids.size() ; i++) {
				Long id = ids.get(i) ;
				if (elids.stream().anyMatch(elid -> elid.equals(id))) {
					if (i > nbMoved) {
						// Invert with previous
						ids.set(i, ids.get(i-1)) ;
						ids.set(i-1, id) ;
					}
					nbMoved++ ;
				}
			}
		} else {
			// DOWN
			for (int i=ids.size()-1 ; i>=0 ; i--) {
				Long id = ids.get(i) ;
				if (elids.stream().anyMatch(elid -> elid.equals(id))) {
					// Mirror of the up case: ids.size()-1-i is the distance from the end, so a
					// selected block already at the bottom is not moved.
					if ((ids.size()-1-i) > nbMoved) {
						// Invert with next
						ids.set(i, ids.get(i+1)) ;
						ids.set(i+1, id) ;
					}
					nbMoved++ ;
				}
			}
		}
		if (oldValue != null) {
			notify(oldValue, getAllElementIds()) ;
		}
	}
	
	
	// -------------------------------------------------------------------------------------------------
	// -- List interface methods
	// -------------------------------------------------------------------------------------------------

	@Override
	public boolean add(T element) {
		this.addElement(element) ;
		// Returns true even when nothing was added, for example when the element is null.
		return true ;
	}
	@Override
	public void add(int index, T element) {
		this.addElement(element, index) ;		
	}
	@Override
	public boolean addAll(Collection<? extends T> collection) {
		this.addElements(new ArrayList<IElement>(collection)) ;
		return true ;
	}
	@Override
	public boolean addAll(int index, Collection<? extends T> collection) {
		for (T element : collection) {
			// The incremented index keeps the collection's order, e.g. inserting [x, y] at 1 into
			// [a, b] gives [a, x, y, b]; each insert notifies separately.
			this.addElement(element, index++) ;
		}
		return true ;
	}
	@Override
	public void clear() {
		this.clearElements() ;
	}
	@Override
	public boolean contains(Object object) {
		return this.getElements().contains(object) ;
	}
	@Override
	public boolean containsAll(Collection<?> collection) {
		throw new UnsupportedOperationException() ;
	}
	@SuppressWarnings("unchecked")
	@Override
	public T get(int index) {
		// Indexes the resolved elements, while getElement and remove(int) index the raw ids, so
		// the two differ when some id does not resolve.
		return (T)this.getElements().get(index) ;
	}
	@Override
	public int indexOf(Object object) {
		return this.getElements().indexOf(object) ;
	}
	@Override
	public boolean isEmpty() {
		if(this.size() == 0){
			return true;
		}
		return false;
	}
	@Override
	public Iterator<T> iterator() {
		// Create simple iterator skipping unresolved elements
		return new Iterator<T>() {
			public int index = -1 ;
			@Override
			public boolean hasNext() {
				int index_test = index+1;
				while( index_test < ListHandleImpl.this.ids.size() && ListHandleImpl.this.getElement(index_test)==null)index_test++;
				if(index_test < ListHandleImpl.this.ids.size()){
					return true;
				}
				return false ;
			}
			@Override
			public T next() {
				index++;
				while( index < ListHandleImpl.this.ids.size() && ListHandleImpl.this.getElement(index)==null) index++;
				return ( T) ListHandleImpl.this.getElement(index) ;
			}
		} ;
	}
	@Override
	public int lastIndexOf(Object object) {
		return this.getElements().lastIndexOf(object) ;
	}
	@Override
	public ListIterator<T> listIterator() {
		throw new UnsupportedOperationException() ;
	}
	@Override
	public ListIterator<T> listIterator(int index) {
		throw new UnsupportedOperationException() ;
	}
	@Override
	public boolean remove(Object object) {
		this.removeElement((IElement)object) ;
		// Returns true whether or not the element was in the list.
		return true ;
	}
	@SuppressWarnings("unchecked")
	@Override
	public T remove(int index) {
		T o = (T)this.getElement(index) ;
		if (o!=null) {
			this.removeElement(o) ;
		}
		return o ;
	}
	@Override
	public boolean removeAll(Collection<?> collection) {
		throw new UnsupportedOperationException() ;
	}
	@Override
	public boolean retainAll(Collection<?> collection) {
		throw new UnsupportedOperationException() ;
	}
	@Override
	public T set(int index, T element) {
		throw new UnsupportedOperationException() ;
	}
	@Override
	public int size() {
		// Counts only resolved elements, so it can be smaller than the number of stored ids.
		return this.getElements().size() ;
	}
	@Override
	public List<T> subList(int fromIndex, int toIndex) {
		// The sublist is a view of a fresh list, so changes to it do not reach this handle.
		return (List<T>)(List<?>)this.getElements().subList(fromIndex, toIndex) ;

	}
	@Override
	public Object[] toArray() {
		return this.getElements().toArray() ;
	}
	@Override
	public <U> U[] toArray(U[] array) {
		return this.getElements().toArray(array) ;
	}
	
}
