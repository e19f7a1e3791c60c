/*
 * Declares the factory for the three element types of the "vm" module. Each element type has a
 * typed create method, and a generic create method dispatches on the element type.
 */
package fr.zalvonex.ibee.core.iml.modules.vm;

import fr.zalvonex.ibee.core.iml.domain.IDomain;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.modules.vm.impl.VmDomainImpl;

public interface IVmDomain extends IDomain {


	/**
	 * Single shared domain object, built when this interface is first initialized.
	 */
	IVmDomain instance  = new VmDomainImpl();

	IVariantManagement createVariantManagement();

	IVariant createVariant();

	IAttributeAssignment createAttributeAssignment();

	@Override
	IElement create(IElementType type);
}
