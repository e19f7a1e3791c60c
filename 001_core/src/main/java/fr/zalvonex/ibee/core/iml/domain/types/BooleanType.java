/*
 * Enum type named "boolean" with exactly the values TRUE then FALSE; a shared instance sits in the
 * static field.
 */
package fr.zalvonex.ibee.core.iml.domain.types;

import fr.zalvonex.ibee.core.iml.domain.impl.EnumTypeImpl;

public class BooleanType extends EnumTypeImpl<Boolean>{

	private static final long serialVersionUID = 1L;
	
	public static BooleanType instance = new BooleanType();

	public BooleanType(){
		super.setEnums(new Boolean[]{ Boolean.TRUE, Boolean.FALSE });
		super.setName("boolean");
	}
}
