/*
 * Holds an element feature: the element types it accepts, plus containment and auto-create flags
 * that stay false until set through the boolean overloads. addType returns this, so several types
 * can be chained after construction. getTypes returns the live list, so changes made through it
 * alter the feature.
 */
package fr.zalvonex.ibee.core.iml.domain.impl;

import fr.zalvonex.ibee.core.iml.domain.IElementFeature;
import fr.zalvonex.ibee.core.iml.domain.IElementType;

import java.util.ArrayList;
import java.util.List;

public class ElementFeatureImpl extends FeatureImpl implements IElementFeature {

	private List<IElementType> types = new ArrayList<>();
	private boolean isContainment = false;
	private boolean isAutoCreate = false;

	public ElementFeatureImpl() {
		super();
	}

	public ElementFeatureImpl(String name) {
		super();
		this.name = name;
	}

	public ElementFeatureImpl(String name, IElementType type) {
		super();
		this.name = name;
		this.types.add(type);
	}

	/**
	 * No duplicate check is made, so adding the same type twice lists it twice.
	 */
	public ElementFeatureImpl addType(IElementType type) {
		this.types.add(type);
		return this;
	}
	
	@Override
	public List<IElementType> getTypes() {
		return types;
	}

	@Override
	public boolean isContainment() {
		return isContainment;
	}

	public void isContainment(boolean value) {
		this.isContainment = value;
	}
	
	@Override
	public boolean isAutoCreate() {
		return isAutoCreate;
	}
	
	public void isAutoCreate(boolean value) {
		this.isAutoCreate = value;
	}
}
