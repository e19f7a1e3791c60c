/*
 * String type whose valid values are the entries of the given list; values also map to and from
 * their position in that list.
 */
package fr.zalvonex.ibee.core.iml.domain.types;

import fr.zalvonex.ibee.core.iml.domain.impl.TypeImpl;

import java.util.List;

public class EnumType extends TypeImpl<String>{

	private List<String> enums;
	
	public EnumType(final List<String> enums){
		this.enums = enums;
	}

	@Override
	public boolean isTypeValue(String value) {
		return enums.contains(value);
	}

	@Override
	public String fromString(String value) {
		return value;
	}
	
	public int toInt(String value) {
		// A value not in the list gives -1.
		return enums.indexOf(value);
	}

	@Override
	public String toString(String object) {
		return object;
	}
	
	public String toString(int object) {
		// Out-of-range positions, such as -1 or enums.size(), give an empty string.
		return (object >=0 && object < enums.size()) ? enums.get(object) : "";
	}
	
}
