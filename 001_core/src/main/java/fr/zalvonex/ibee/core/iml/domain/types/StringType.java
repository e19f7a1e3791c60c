/*
 * Type named "string" that treats every string as valid and passes values through unchanged in
 * both directions.
 */
package fr.zalvonex.ibee.core.iml.domain.types;

import fr.zalvonex.ibee.core.iml.domain.impl.TypeImpl;

public class StringType extends TypeImpl<String>{

	public static StringType instance = new StringType();

	public StringType(){
		super("string");
	}

	@Override
	public boolean isTypeValue(String value) {
		return true;
	}

	@Override
	public String fromString(String value) {
		return value;
	}

	@Override
	public String toString(String object) {
		return  object;
	}

}
