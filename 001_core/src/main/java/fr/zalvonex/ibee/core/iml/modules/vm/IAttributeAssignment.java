/*
 * Declares the contract for an element that stores three string attributes: an attribute pattern,
 * an object pattern and a value. Each attribute has a plain getter, a getter that takes a Context,
 * and a setter. The static type and feature constants are shared by every implementation, and
 * AttributeAssignmentImpl.init attaches the features to the type.
 */
package fr.zalvonex.ibee.core.iml.modules.vm;

import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.domain.impl.AttributeFeatureImpl;
import fr.zalvonex.ibee.core.iml.domain.impl.ElementTypeImpl;
import fr.zalvonex.ibee.core.iml.domain.types.StringType;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.resource.Context;

public interface IAttributeAssignment extends IElement {

	/**
	 * Shared type descriptor for every attribute assignment; VmDomainImpl.create matches against
	 * it with equals.
	 */
	IElementType type     = ElementTypeImpl.create( "attributeAssignment" );
	/**
	 * Each feature object is the key under which its string value is stored and read in the
	 * element.
	 */
	IAttributeFeature attributepatternFeature = new AttributeFeatureImpl( "attributepattern", StringType.instance );
	IAttributeFeature objectpatternFeature = new AttributeFeatureImpl( "objectpattern", StringType.instance );
	IAttributeFeature valueFeature = new AttributeFeatureImpl( "value", StringType.instance );

	String getAttributePattern();

	String getAttributePattern(Context ctx);

	void setAttributePattern(String value);

	String getObjectPattern();

	String getObjectPattern(Context ctx);

	void setObjectPattern(String value);

	String getValue();

	String getValue(Context ctx);

	void setValue(String value);

}
