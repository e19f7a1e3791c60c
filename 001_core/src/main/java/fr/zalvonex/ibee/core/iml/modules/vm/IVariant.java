/*
 * Declares a named element that owns an ordered list of attribute assignments, with methods to
 * read, add, remove and clear them. The static type and feature constants are shared by every
 * implementation and are configured by VariantImpl.init.
 */
package fr.zalvonex.ibee.core.iml.modules.vm;

import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.domain.impl.AttributeFeatureImpl;
import fr.zalvonex.ibee.core.iml.domain.impl.ElementTypeImpl;
import fr.zalvonex.ibee.core.iml.domain.impl.ListFeatureImpl;
import fr.zalvonex.ibee.core.iml.domain.types.StringType;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.resource.Context;

import java.util.List;

public interface IVariant extends IElement {

	IElementType type     = ElementTypeImpl.create( "variant" );
	/**
	 * VariantImpl.init marks this list as a containment list and registers
	 * IAttributeAssignment.type as its element type.
	 */
	IListFeature assignmentsFeature = new ListFeatureImpl( "assignments" );
	/**
	 * String-typed feature that stores the variant's name.
	 */
	IAttributeFeature nameFeature = new AttributeFeatureImpl( "name", StringType.instance );

	List<IAttributeAssignment> getAssignments();

	void addAssignment(IAttributeAssignment element);

	void removeAssignment(IAttributeAssignment element);

	void clearAssignments();

	String getName();

	String getName(Context ctx);

	void setName(String value);

}
