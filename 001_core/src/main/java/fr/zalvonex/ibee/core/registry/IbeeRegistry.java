package fr.zalvonex.ibee.core.registry;

import java.util.HashMap;
import java.util.Map;

/**
 * This registry maps keys (attribute names) to values (attribute values).
 * Values are held as Objects, therefore type casting may be required. In some
 * cases, interfaces are used as values, for example, to provide implementations
 * for abstract functions.
 *
 *
 */
public class IbeeRegistry {

	/**
	 * A setValue with an existing key replaces the earlier value.
	 */
	private Map<String, Object> values = new HashMap<String, Object>();
	private static IbeeRegistry instance;

	/**
	 * Created on the first call and returned on every later call.
	 */
	public static IbeeRegistry getInstance() {
		if (instance == null)
			instance = new IbeeRegistry();
		return instance;
	}

	public Object getValue(final String key) {
		return values.get(key);
	}

	public void setValue(final String key, final Object value) {
		values.put(key, value);
	}

	/**
	 * Register a value for a specific class.
	 *
	 * @param clazz
	 *            the class
	 * @param value
	 *            the value
	 */
	public void register(final Class<?> clazz, final Object value) {
		// The key is the package name plus the simple name. A nested class Inner in package a.b
		// gives "a.b.Inner". Lookups by string must use this same form to find values stored by
		// register.
		final String key = clazz.getPackage().getName() + "." + clazz.getSimpleName();
		setValue(key, value);
	}

	/**
	 * Returns a value for a specific class.
	 *
	 * @param clazz
	 *            the class
	 * @return the object
	 */
	public Object getValue(final Class<?> clazz) {
		final String key = clazz.getPackage().getName() + "." + clazz.getSimpleName();
		return getValue(key);
	}

}
