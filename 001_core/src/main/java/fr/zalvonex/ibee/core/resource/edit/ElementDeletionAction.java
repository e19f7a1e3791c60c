/*
 * Records an element removed from a resource, keeping the element instance and its resource;
 * RecordCommand puts it back on undo and removes it again on redo.
 */
package fr.zalvonex.ibee.core.resource.edit;

import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.resource.IbeeResource;

public class ElementDeletionAction implements IRecordableAction {
	
	private IElement element;
	private IbeeResource resource;
	
	public ElementDeletionAction(IElement element) {
		this.element=element;
		resource = element.giGetResource();
	}

	public IElement getElement() {
		return element;
	}

	public IbeeResource getResource() {
		return resource;
	}
}
