/*
 * Type named "long" that validates, parses and prints Long values; text that is not a long parses
 * to null instead of throwing.
 */
package fr.zalvonex.ibee.core.iml.domain.types;

import fr.zalvonex.ibee.core.iml.domain.impl.TypeImpl;

public class LongType extends TypeImpl<Long>{

	public static LongType instance = new LongType();

	public LongType(){
		super("long");
	}

	@Override
	public boolean isTypeValue(String value) {
		try {
			new Long(value);
		}
		catch (Exception ex) {
			return false;
		}
		return true;
	}

	@Override
	public Long fromString(String value) {
		try {
			return (value == null) ? null : new Long(value);
		}
		catch (Exception ex) {
			return null;
		}
	}

	@Override
	public String toString(Long object) {
		// Concatenation turns a null Long into "null".
		return object+"";
	}

}
