/*
 * Records one feature change: the element's id rather than the element, plus its resource, the
 * feature, and the old and new values. RecordCommand resolves the id again on undo and redo, skips
 * elements gone by then, and reads the values as String, List<Long> or Long depending on the
 * feature kind.
 */
package fr.zalvonex.ibee.core.resource.edit;

import fr.zalvonex.ibee.core.iml.domain.IFeature;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.resource.IbeeResource;

public class ElementModificationAction implements IRecordableAction {
	
	private long element;
	private IFeature feature;
	private Object oldValue;
	private IbeeResource resource;
	private Object newValue;

	public ElementModificationAction(IElement element, IFeature feature, Object oldValue, Object newValue){
		super();
		this.element = element.giGetElementId();
		this.feature = feature;
		this.resource = element.giGetResource();
		this.oldValue = oldValue;
		this.newValue = newValue;
		
		
	}
	public IFeature getFeature() {
		return feature;
	}

	public IbeeResource getResource() {
		return resource;
	}

	public long getElement() {
		return element;
	}

	public Object getOldValue() {
		return oldValue;
	}
	
	public Object getNewValue() {
		return newValue;
	}
	
}
