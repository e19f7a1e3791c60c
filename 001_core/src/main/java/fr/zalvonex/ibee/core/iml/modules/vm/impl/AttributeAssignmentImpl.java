/*
 * Implements an attribute assignment as a generic element whose three string attributes are stored
 * under the shared feature keys. Getters read the raw stored string through giGetAttribute and
 * pass it through StringType.fromString. Setters apply StringType.toString before giSetAttribute.
 * The static init method, called from VmDomainImpl.init, binds the shared type to its domain and
 * registers the three features on it.
 */
package fr.zalvonex.ibee.core.iml.modules.vm.impl;

import fr.zalvonex.ibee.core.iml.domain.IDomain;
import fr.zalvonex.ibee.core.iml.domain.impl.ElementTypeImpl;
import fr.zalvonex.ibee.core.iml.domain.types.StringType;
import fr.zalvonex.ibee.core.iml.model.impl.ElementImpl;
import fr.zalvonex.ibee.core.iml.modules.vm.IAttributeAssignment;
import fr.zalvonex.ibee.core.resource.Context;

public class AttributeAssignmentImpl extends ElementImpl implements IAttributeAssignment {

	public static final long serialVersionUID = 1L;


	public AttributeAssignmentImpl() {
		// Hands the shared type constant to ElementImpl, so every instance refers to the same
		// descriptor.
		super( type );
	}


	@Override
	public String getAttributePattern() {

	 // The stored form is a string, so the value is converted back through StringType before it is
	 // returned.
	 String attrString = super.giGetAttribute( attributepatternFeature );
	 return StringType.instance.fromString( attrString );
	}

	@Override
	public String getAttributePattern(Context ctx) {

	 	// Same lookup as the plain getter, except that the Context is passed on to giGetAttribute.
	 	String attrString = super.giGetAttribute( attributepatternFeature, ctx );
	 	return StringType.instance.fromString( attrString );
	}

	@Override
	public String getObjectPattern() {

	 String attrString = super.giGetAttribute( objectpatternFeature );
	 return StringType.instance.fromString( attrString );
	}

	@Override
	public String getObjectPattern(Context ctx) {

	 	String attrString = super.giGetAttribute( objectpatternFeature, ctx );
	 	return StringType.instance.fromString( attrString );
	}

	@Override
	public String getValue() {

	 String attrString = super.giGetAttribute( valueFeature );
	 return StringType.instance.fromString( attrString );
	}

	@Override
	public String getValue(Context ctx) {

	 	String attrString = super.giGetAttribute( valueFeature, ctx );
	 	return StringType.instance.fromString( attrString );
	}

	/**
	 * Mutates the static shared type, so it affects every instance. VmDomainImpl runs it under its
	 * static initialized flag, so that caller runs it at most once.
	 */
	static protected void init(IDomain domain) {
		((ElementTypeImpl) type ).setDomain(domain);
		((ElementTypeImpl) type ).addAttribute(attributepatternFeature);
		((ElementTypeImpl) type ).addAttribute(objectpatternFeature);
		((ElementTypeImpl) type ).addAttribute(valueFeature);
	}

	@Override
	public void setAttributePattern(String value) {

		// Converts through StringType to match the fromString conversion in the getters.
		String stringValue = StringType.instance.toString( value );
		super.giSetAttribute( attributepatternFeature, stringValue );
	}

	@Override
	public void setObjectPattern(String value) {

		String stringValue = StringType.instance.toString( value );
		super.giSetAttribute( objectpatternFeature, stringValue );
	}

	@Override
	public void setValue(String value) {

		String stringValue = StringType.instance.toString( value );
		super.giSetAttribute( valueFeature, stringValue );
	}
}
