/*
 * Implements a variant as a generic element that has a name attribute and a list of attribute
 * assignments. The list methods all reach the list stored under assignmentsFeature through
 * giGetList and delegate to it. The name is read and written through StringType conversions. The
 * static init method, called from VmDomainImpl.init, binds the shared type to the domain and
 * declares the list as a containment list of attribute assignments.
 */
package fr.zalvonex.ibee.core.iml.modules.vm.impl;

import fr.zalvonex.ibee.core.iml.domain.IDomain;
import fr.zalvonex.ibee.core.iml.domain.impl.ElementTypeImpl;
import fr.zalvonex.ibee.core.iml.domain.impl.ListFeatureImpl;
import fr.zalvonex.ibee.core.iml.domain.types.StringType;
import fr.zalvonex.ibee.core.iml.model.impl.ElementImpl;
import fr.zalvonex.ibee.core.iml.modules.vm.IAttributeAssignment;
import fr.zalvonex.ibee.core.iml.modules.vm.IVariant;
import fr.zalvonex.ibee.core.resource.Context;

import java.util.List;

public class VariantImpl extends ElementImpl implements IVariant {

	public static final long serialVersionUID = 1L;


	@Override
	public void addAssignment(IAttributeAssignment element) {

		// Adds to the element's list for assignmentsFeature rather than to a field of this class.
		super.giGetList(assignmentsFeature ).addElement( element );
	}

	@Override
	public void clearAssignments() {

		super.giGetList(assignmentsFeature ).clearElements();
	}

	@Override
	public List<IAttributeAssignment> getAssignments() {
		// The list is returned typed as IAttributeAssignment by giving the class to getElements.
		return super.giGetList(assignmentsFeature ).getElements(IAttributeAssignment.class);
	}

	@Override
	public String getName() {

	 String attrString = super.giGetAttribute( nameFeature );
	 return StringType.instance.fromString( attrString );
	}

	@Override
	public String getName(Context ctx) {

	 	String attrString = super.giGetAttribute( nameFeature, ctx );
	 	return StringType.instance.fromString( attrString );
	}

	/**
	 * The list is first added to the type, then flagged as containment and given
	 * IAttributeAssignment.type as its element type, and finally the name attribute is registered.
	 */
	static protected void init(IDomain domain) {
		((ElementTypeImpl) type ).setDomain(domain);
		((ElementTypeImpl) type ).addList(assignmentsFeature);
		((ListFeatureImpl) assignmentsFeature ).isContainment(true);
		((ListFeatureImpl) assignmentsFeature ).addType(IAttributeAssignment.type);
		((ElementTypeImpl) type ).addAttribute(nameFeature);
	}

	@Override
	public void removeAssignment(IAttributeAssignment element) {

		// Removes through the same stored list that addAssignment and getAssignments use.
		super.giGetList(assignmentsFeature ).removeElement( element );
	}

	@Override
	public void setName(String value) {

		String stringValue = StringType.instance.toString( value );
		super.giSetAttribute( nameFeature, stringValue );
	}
	
	public VariantImpl() {
		// Passes the shared IVariant type, which init configures.
		super( type );	
	}
}
