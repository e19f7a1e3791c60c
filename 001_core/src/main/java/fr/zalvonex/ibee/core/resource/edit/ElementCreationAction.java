/*
 * Records an element added to a resource, keeping the element and its resource as they were at
 * construction; RecordCommand removes it on undo and puts it back on redo.
 */
package fr.zalvonex.ibee.core.resource.edit;

import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.resource.IbeeResource;

public class ElementCreationAction implements IRecordableAction {

	private IElement element;
	private IbeeResource resource;
	
	public ElementCreationAction(IElement element) {
		this.element = element;
		resource = element.giGetResource();
	}

	public IbeeResource getResource() {
		return resource;
	}

	public IElement getElement() {
		return element;
	}


	

}
