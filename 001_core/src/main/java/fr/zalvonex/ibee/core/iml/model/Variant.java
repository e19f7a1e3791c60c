/*
 * Holds attribute assignments and picks a replacement attribute value for a given variant key and
 * base attribute value.
 */
package fr.zalvonex.ibee.core.iml.model;

import fr.zalvonex.ibee.core.resource.AttributeAssignment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Variant implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<AttributeAssignment> attributeAssignments = new ArrayList<AttributeAssignment>();
	
	public List<AttributeAssignment> getAttributeAssignments() {
		return attributeAssignments;
	}
	
	public void addAttributeAssignement(AttributeAssignment attributeAssignement){
		this.attributeAssignments.add(attributeAssignement);	
	}
	
	public String getAttributeValue(String variantKey, String baseAttributeValue){
		String variantAttributeValue = null;
		// Every assignment is checked and the last one that applies wins; with none applying, or
		// an empty list, the result is null.
		for(AttributeAssignment attributeAssignment : this.attributeAssignments)
			if(attributeAssignment.applies(variantKey, baseAttributeValue))
				variantAttributeValue = attributeAssignment.getValue();
		return variantAttributeValue;
	}
}
