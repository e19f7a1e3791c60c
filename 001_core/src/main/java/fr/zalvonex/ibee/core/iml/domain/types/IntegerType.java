/*
 * Type named "integer" that validates, parses and prints Integer values; when an envAdapter is
 * set, each of isTypeValue, fromString and toString hands the call to it instead.
 */
package fr.zalvonex.ibee.core.iml.domain.types;

import fr.zalvonex.ibee.core.iml.domain.impl.TypeImpl;

public class IntegerType extends TypeImpl<Integer> {

	public static IntegerType instance = new IntegerType();
	
	public TypeImpl<Integer> envAdapter = null;
	
	public void setEnvAdapter(TypeImpl<Integer> envAdapter){
		this.envAdapter = envAdapter;
	}

	public IntegerType(){
		super("integer");
	}


	@Override
	public boolean isTypeValue(String value) {
		if (this.envAdapter != null)
			return this.envAdapter.isTypeValue(value);
		else {
			try {
				// Throws for null, empty or non-numeric text and for values beyond int range, such
				// as "2147483648", so each of these counts as invalid.
				new Integer(value);
			}
			catch (Exception ex) {
				return false;
			}
			return true;
		}
	}

	@Override
	public Integer fromString(String value) {
		if (this.envAdapter != null)
			return this.envAdapter.fromString(value);
		else {
			try {
				return (value == null) ? null : new Integer(value);
			}
			catch (Exception ex) {
				return null;
			}
		}
	}

	@Override
	public String toString(Integer object) {
		if (this.envAdapter != null)
			return this.envAdapter.toString(object);
		else {
		// A null Integer prints as "null".
		return object+"";
		}
	}
}
