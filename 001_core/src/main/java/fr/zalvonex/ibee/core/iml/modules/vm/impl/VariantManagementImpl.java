/*
 * Implements the top-level container that holds variants in the list stored under variantsFeature.
 * The add, remove, clear and get methods all delegate to that list through giGetList. The static
 * init method, called from VmDomainImpl.init, binds the shared type to the domain and declares the
 * list as a containment list of IVariant.type.
 */
package fr.zalvonex.ibee.core.iml.modules.vm.impl;

import fr.zalvonex.ibee.core.iml.domain.IDomain;
import fr.zalvonex.ibee.core.iml.domain.impl.ElementTypeImpl;
import fr.zalvonex.ibee.core.iml.domain.impl.ListFeatureImpl;
import fr.zalvonex.ibee.core.iml.model.impl.ElementImpl;
import fr.zalvonex.ibee.core.iml.modules.vm.IVariant;
import fr.zalvonex.ibee.core.iml.modules.vm.IVariantManagement;

import java.util.List;

public class VariantManagementImpl extends ElementImpl implements IVariantManagement {

	public static final long serialVersionUID = 1L;


	@Override
	public void addVariant(IVariant element) {

		super.giGetList(variantsFeature ).addElement( element );
	}

	@Override
	public void clearVariants() {

		super.giGetList(variantsFeature ).clearElements();
	}

	@Override
	public List<IVariant> getVariants() {
		// Passing IVariant.class makes getElements return the list typed as variants.
		return super.giGetList(variantsFeature ).getElements(IVariant.class);
	}

	/**
	 * Unlike the other two element types, no attributes are registered here; this type has only
	 * the variants list.
	 */
	static protected void init(IDomain domain) {
		((ElementTypeImpl) type ).setDomain(domain);
		((ElementTypeImpl) type ).addList(variantsFeature);
		((ListFeatureImpl) variantsFeature ).isContainment(true);
		((ListFeatureImpl) variantsFeature ).addType(IVariant.type);
	}

	@Override
	public void removeVariant(IVariant element) {

		super.giGetList(variantsFeature ).removeElement( element );
	}
	
	



	public VariantManagementImpl() {
		// Passes the shared IVariantManagement type, which init configures.
		super( type );	
	}
}
