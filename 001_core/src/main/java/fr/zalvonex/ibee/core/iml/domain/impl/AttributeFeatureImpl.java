/*
 * Holds an attribute feature's value type, its default kept as a string, and required and key
 * flags that stay false until set. The name and description go into fields inherited from
 * FeatureImpl, which the constructors assign. Constructors that take a description call the
 * two-argument one first. ElementTypeImpl.addAttribute links the feature to its owning type.
 */
package fr.zalvonex.ibee.core.iml.domain.impl;

import fr.zalvonex.ibee.core.iml.domain.IAttributeFeature;
import fr.zalvonex.ibee.core.iml.domain.IType;

public class AttributeFeatureImpl extends FeatureImpl implements IAttributeFeature {

	private IType<?> type;
	private String defaultValue = null;
	private boolean isKey = false;
	private boolean isRequired = false;

	public AttributeFeatureImpl() {
		super();
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	
	@Override
	public String getDefaultValue() {
		return defaultValue;
	}

	public AttributeFeatureImpl(String name, IType<?> type) {
		super();
		this.name = name;
		this.type = type;
	}

	public AttributeFeatureImpl(String name, IType<?> type, String desc) {
		this(name, type);
		this.desc = desc;
	}
	
	public AttributeFeatureImpl(String name, IType<?> type, String desc, String defaultValue) {
		this(name, type);
		this.desc = desc;
		this.defaultValue = defaultValue;
	}
	
	public void setType(IType<?> type) {
		this.type = type;
	}
	
	@Override
	public IType<?> getType() {
		return type;
	}

	@Override
	public boolean isRequired() {
		return isRequired;
	}

	/**
	 * This is the setter form of the flag; the no-argument isRequired() reads it.
	 */
	public void isRequired(boolean value) {
		this.isRequired = value;
	}
	
	@Override
	public boolean isKey() {
		return isKey;
	}
	
	public void isKey(boolean value) {
		this.isKey = value;
	}
}
