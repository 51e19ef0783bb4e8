package MiveRo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A record of a table: its fields in order. A field value may be a nested CollectorInput or a
 * List of them.
 */
public class CollectorInput {
	private final String table;
	private final long id;
	private final Map<String, Object> fields = new LinkedHashMap<>();

	public CollectorInput(String table, long id) {
		this.table = table;
		this.id = id;
	}

	public CollectorInput put(String name, Object value) {
		fields.put(name, value);
		return this;
	}

	public String getTable() {
		return table;
	}

	public long getId() {
		return id;
	}

	public Map<String, Object> getFields() {
		return fields;
	}
}
