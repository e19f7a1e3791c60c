/*
 * Implements the "vm" domain. Its create method maps each of the three element types to a new
 * implementation object, and its init method configures the shared types and adds them to the
 * domain.
 */
package fr.zalvonex.ibee.core.iml.modules.vm.impl;

import fr.zalvonex.ibee.core.iml.domain.Domain;
import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.model.IElement;
import fr.zalvonex.ibee.core.iml.modules.vm.IAttributeAssignment;
import fr.zalvonex.ibee.core.iml.modules.vm.IVariant;
import fr.zalvonex.ibee.core.iml.modules.vm.IVariantManagement;
import fr.zalvonex.ibee.core.iml.modules.vm.IVmDomain;

public class VmDomainImpl extends Domain implements IVmDomain {


	/**
	 * Static, so the flag is shared by all instances: the first init call on any VmDomainImpl does
	 * the setup, and every later call returns at once.
	 */
	protected static boolean initialized = false;

	@Override
	public IElement create(IElementType type) {

		// Types are compared by equals against the shared constants; for any other type, create
		// falls through and returns null.
		if (type.equals( IVariantManagement.type ))
			return createVariantManagement();
		if (type.equals( IVariant.type ))
			return createVariant();
		if (type.equals( IAttributeAssignment.type ))
			return createAttributeAssignment();

		return null;
	}

	@Override
	public IAttributeAssignment createAttributeAssignment() {
		return new AttributeAssignmentImpl();
	}

	@Override
	public IVariant createVariant() {
		return new VariantImpl();
	}

	@Override
	public IVariantManagement createVariantManagement() {
		return new VariantManagementImpl();
	}

	@Override
	public void init() {			
		if (initialized )
			return;

		// The flag is set before the setup steps run.
		initialized = true;
		// Each static init binds its type to this domain and attaches its features before the type
		// is added to the domain below.
		VariantManagementImpl.init(this);
		VariantImpl.init(this);
		AttributeAssignmentImpl.init(this);

		super.add(IVariantManagement.type);
		super.add(IVariant.type);
		super.add(IAttributeAssignment.type);
	}

	public VmDomainImpl() {
		// Registers the domain under the name "vm".
		super("vm");
	}
}
