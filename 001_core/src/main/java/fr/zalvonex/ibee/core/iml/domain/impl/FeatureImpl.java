package fr.zalvonex.ibee.core.iml.domain.impl;

import fr.zalvonex.ibee.core.iml.domain.IElementType;
import fr.zalvonex.ibee.core.iml.domain.IFeature;

/**
 * Base of the features: name and description are written by the subclasses, the owning element
 * type is set by ElementTypeImpl when the feature is added.
 */
public abstract class FeatureImpl implements IFeature {

	protected String name;
	protected String desc;
	private IElementType elementType;

	public FeatureImpl() {
		super();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return desc;
	}

	@Override
	public IElementType getElementType() {
		return elementType;
	}

	public void setElementType(IElementType elementType) {
		this.elementType = elementType;
	}
}
