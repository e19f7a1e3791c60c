/*
 * An enum-like type whose allowed values are a list of T, matched to strings through toString
 * ignoring case. Names are tried first; fromString then accepts a position in the list. For enums
 * [RED, GREEN], "green" and "1" both give GREEN, while "7" gives null.
 */
package fr.zalvonex.ibee.core.iml.domain.impl;

import fr.zalvonex.ibee.core.iml.domain.IEnumType;
import fr.zalvonex.ibee.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class EnumTypeImpl<T> extends TypeImpl<T> implements IEnumType<T> {

	private static final long serialVersionUID = 1L;
	
	private List<T> enums = new ArrayList<>();
	

	/**
	 * The list is copied, so later changes to the caller's list do not affect this type.
	 */
	public void setEnums(List<T> enums) {
		this.enums = new ArrayList<>(enums);
	}

	public void setEnums(T[] enums) {
		this.enums = new ArrayList<>(enums.length);
		for ( T t : enums) {
			this.enums.add(t);
		}
	}

	
	public List<T> getEnums() {
		return enums;
	}

	/**
	 * Only names are accepted here, not the positions that fromString also takes.
	 */
	@Override
	public boolean isTypeValue(String value) {
		for (T t : enums) {
			if (toString(t).equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public T fromString(String value) {
		for (T t : enums) {
			if (toString(t).equalsIgnoreCase(value)) {
				return t;
			}
		}
		// fall back to interpreting the value as an index into the enum list
		int nr = StringUtil.toInt(value, -1);
		if (nr >= 0 && nr < enums.size()) {
			return enums.get(nr);
		}
		return null;
	}
	
	@Override
	public String toString(T object) {
		return object.toString() + "";
	}
}
