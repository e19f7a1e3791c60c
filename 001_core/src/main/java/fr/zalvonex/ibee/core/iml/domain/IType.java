/*
 * Converts values between strings and T; the two-argument fromString returns the given default
 * wherever conversion yields null.
 */
package fr.zalvonex.ibee.core.iml.domain;

public interface IType<T> {

	String getName();
		
	boolean isTypeValue(String value);
	
	T fromString(String value);
	
	default T fromString(String value, T defaultValue) {
		T v = fromString(value);
		return v != null ? v : defaultValue;
	}
	
	String toString(T value);
}
