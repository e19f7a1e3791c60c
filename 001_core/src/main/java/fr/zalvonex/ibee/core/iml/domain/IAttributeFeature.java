/*
 * Describes an attribute: its value type, default text, required flag and key flag.
 */
package fr.zalvonex.ibee.core.iml.domain;

public interface IAttributeFeature extends IFeature {
	
	IType<?> getType();

	String getDefaultValue();

	boolean isRequired();
	
	boolean isKey();
}
