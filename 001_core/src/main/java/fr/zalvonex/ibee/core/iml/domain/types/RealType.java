/*
 * Type named "real" that validates, parses and prints Double values, handing all three to
 * envAdapter when one is set.
 */
package fr.zalvonex.ibee.core.iml.domain.types;

import fr.zalvonex.ibee.core.iml.domain.impl.TypeImpl;

public class RealType extends TypeImpl<Double>{

	public static RealType instance = new RealType();

	public TypeImpl<Double> envAdapter = null;

	public RealType(){
		super("real");
	}

	public void setEnvAdapter(TypeImpl<Double> envAdapter){
		this.envAdapter = envAdapter;
	}

	@Override
	public boolean isTypeValue(String value) {
		if (this.envAdapter != null)
			return this.envAdapter.isTypeValue(value);
		else {
			try {
				// Null or unparseable text marks the value invalid; Double parsing also accepts
				// forms such as "1e3" and "NaN".
				new Double(value);
			}
			catch (Exception ex) {
				return false;
			}
			return true;
		}
	}

	@Override
	public Double fromString(String value) {
		if (this.envAdapter != null)
			return this.envAdapter.fromString(value);
		else {
			try {
				// Null input returns null, and text that fails to parse also returns null.
				return (value == null) ? null : new Double(value);
			}
			catch (Exception ex) {
				return null;
			}
		}
	}

	@Override
	public String toString(Double object) {
		if (this.envAdapter != null)
			return this.envAdapter.toString(object);
		else {
			// A null Double prints as "null".
			return object+"";
		}
	}

}
