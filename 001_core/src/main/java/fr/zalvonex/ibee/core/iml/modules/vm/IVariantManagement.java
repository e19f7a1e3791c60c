/*
 * Declares the top-level element that holds the list of variants, with methods to read, add,
 * remove and clear them. VariantManagementImpl.init configures the shared type and list feature.
 */
package fr.zalvonex.ibee.core.iml.modules.vm;

import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.domain.IListFeature;
import fr.zalvonex.ibee.core.iml.domain.impl.ElementTypeImpl;
import fr.zalvonex.ibee.core.iml.domain.impl.ListFeatureImpl;
import fr.zalvonex.ibee.core.iml.model.IElement;

import java.util.List;

public interface IVariantManagement extends IElement {

	IElementType type   = ElementTypeImpl.create( "variantManagement" );
	/**
	 * Configured as a containment list of IVariant.type by VariantManagementImpl.init.
	 */
	IListFeature variantsFeature = new ListFeatureImpl( "variants" );

	List<IVariant> getVariants();

	void addVariant(IVariant element);

	void removeVariant(IVariant element);

	void clearVariants();

}
