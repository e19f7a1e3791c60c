/*
 * Type named "date" that converts between Date and text in the pattern dd-MM-yy HH:mm:ss, and
 * accepts any string as valid.
 */
package fr.zalvonex.ibee.core.iml.domain.types;

import fr.zalvonex.ibee.core.iml.domain.impl.TypeImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateType extends TypeImpl<Date> {

	public static DateType instance = new DateType();

	public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss");

	public DateType(){
		super("date");
	}

	@Override
	public boolean isTypeValue(String value) {
		return true;
	}

	@Override
	public Date fromString(String value) {
		try {
			return dateFormat.parse(value);
		} catch (ParseException ex) {
			// Text that does not parse yields null instead of an exception, so isTypeValue
			// returning true does not mean fromString will succeed.
			return null;
		}
	}

	@Override
	public String toString(Date object) {
		return dateFormat.format(object);
	}
}
