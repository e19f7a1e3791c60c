/*
 * Builds form fields in a grid parent and keeps them in a LinkedHashMap keyed by m_key. get_fields
 * and get_error_msg therefore follow creation order. Creating a field again under the same key
 * replaces the old entry but keeps its position. The getters return null, or the given default,
 * when a key is unknown.
 */
package fr.zalvonex.ibee.swt.core.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SwtFieldCreator {

	private Map<String, FieldData<?>> fields = new LinkedHashMap<String, FieldData<?>>();

	public void clear() {
		fields.clear();
	}

	public void create_field(FieldData<?> field, final Composite parent) {
		create_field(field, parent, 2);
	}

	public void create_field(FieldData<?> field, final Composite parent, int columns) {
		field.create(parent);
		// fill the remaining grid columns
		for (int i = 0; i < columns - field.m_rows; i++) {
			new Label(parent, SWT.READ_ONLY);
		}
		fields.put(field.m_key, field);
	}

	@SuppressWarnings("unchecked")
	public <T> FieldData<T> get_field(String key) {
		// The cast is unchecked, so a wrong T shows up only where the returned value is used.
		return (FieldData<T>) fields.get(key);
	}

	public List<FieldData<?>> get_fields() {
		return new ArrayList<>(fields.values());
	}

	public String get_name(String key) {
		FieldData<?> field = get_field(key);
		if (field == null)
			return null;
		return field.m_label_str;
	}

	public <T> T get_value(String key, Class<T> clazz) {
		// clazz is never read; it only fixes T for the caller.
		return get_value(key);
	}

	public <T> T get_value(String key) {
		FieldData<T> field = get_field(key);
		if (field == null)
			return null;
		return field.m_value;
	}

	public <T> T get_value(String key, T def) {
		FieldData<T> field = get_field(key);
		if (field == null)
			return def;
		// A known field whose value is null also yields def.
		if (field.m_value == null) {
			return def;
		}
		return field.m_value;
	}

	public String get_error_msg() {
		StringBuilder builder = new StringBuilder();
		boolean ok = true;
		for (String key : fields.keySet()) {
			FieldData<?> field = fields.get(key);
			String msg = field.get_error_msg();
			if (msg != null) {
				// Messages from successive fields are appended directly after one another.
				builder.append("field '" + field.get_label() + "': " + msg);
				ok = false;
			}
		}
		// Null means no field reported an error, and this includes having no fields at all.
		if (ok){
			return null;			
		}
		return builder.toString();
	}

}
