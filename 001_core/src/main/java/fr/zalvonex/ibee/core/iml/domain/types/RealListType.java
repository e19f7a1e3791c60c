/*
 * Type named "realList" that stores a list of doubles as ';'-separated text. An envAdapter, when
 * set, takes over validation, parsing and printing; otherwise the built-in rules below apply.
 */
package fr.zalvonex.ibee.core.iml.domain.types;

import fr.zalvonex.ibee.core.iml.domain.impl.TypeImpl;

import java.util.ArrayList;
import java.util.List;

public class RealListType extends TypeImpl<List<Double>> {

	public static RealListType instance = new RealListType();
	
	public TypeImpl<List<Double>> envAdapter = null;
	
	public void setEnvAdapter(TypeImpl<List<Double>> envAdapter){
		this.envAdapter = envAdapter;
	}

	public RealListType(){
		super("realList");
	}


	@Override
	public boolean isTypeValue(String value) {
		if (this.envAdapter != null)
			return this.envAdapter.isTypeValue(value);
		else {
			// Valid only with three or more ';'-separated numbers, as in "1;2;3"; split drops
			// trailing empties, so "1;2;" has two.
			if(value.split(";").length>2){
				try {
					// Each piece must parse as a double; a single bad piece, as in "1;x;3", makes
					// the whole value invalid.
					for(String doubleStr : value.split(";"))
						Double.parseDouble(doubleStr);
				}
				catch (NumberFormatException ex) {
					return false;
				}
				return true;
			}
			return false;
		}
	}

	@Override
	public List<Double> fromString(String value) {
		if (this.envAdapter != null)
			return this.envAdapter.fromString(value);
		else {
			
			try {
				List<Double> values = new ArrayList<Double>();
				// Unlike isTypeValue there is no minimum count: "5" parses to [5.0]. Any bad piece
				// returns null, never a partial list.
				for(String doubleStr : value.split(";"))
					values.add(Double.parseDouble(doubleStr));
				return values;
			}
			catch (NumberFormatException ex) {
				return null;
			}
		}
	}

	@Override
	public String toString(List<Double> object) {
		if (this.envAdapter != null)
			return this.envAdapter.toString(object);
		else {
			StringBuilder str = new StringBuilder();
			int count = 0;
			for(Double doubleValue : object){
				str.append(doubleValue);
				// The separator goes only between items: [1.0, 2.0] prints as "1.0;2.0", with none
				// after the last.
				if(++count != object.size())
					str.append(";");
			}
			return str.toString();
		}
	}

}
