package fr.zalvonex.ibee.core.iml.domain.impl;

import fr.zalvonex.ibee.core.iml.domain.IType;

import java.io.Serializable;

/**
 * Base of the attribute types: holds the type's name, conversions are left to the subclasses.
 */
public abstract class TypeImpl<T> implements IType<T>, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public TypeImpl() {
		super();
	}

	public TypeImpl(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
