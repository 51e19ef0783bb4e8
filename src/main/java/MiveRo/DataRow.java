package MiveRo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record read from a response: field names (case ignored on lookup) and their text values, in order.
 */
public class DataRow {
	private final Map<String, String> fields;

	public DataRow() {
		this(new LinkedHashMap<>());
	}

	public DataRow(Map<String, String> fields) {
		this.fields = fields;
	}

	private String keyOf(String name) {
		if (fields.containsKey(name)) {
			return name;
		}
		for (String k : fields.keySet()) {
			if (k.equalsIgnoreCase(name)) {
				return k;
			}
		}
		return null;
	}

	public String get(String name) {
		String k = keyOf(name);
		return k == null ? null : fields.get(k);
	}

	public String getValue(String name) {
		return get(name);
	}

	public void set(String name, String value) {
		String k = keyOf(name);
		fields.put(k == null ? name : k, value);
	}

	public String[] getColumnNames() {
		return fields.keySet().toArray(new String[0]);
	}

	public Map<String, String> getFields() {
		return fields;
	}

	@Override
	public String toString() {
		return fields.toString();
	}
}
