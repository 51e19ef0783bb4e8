package MiveRo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects table-list rows (attribute name to value) and hands the registrar its objects ("connection", "tabletype").
 */
public class SchemaWriter {
	private final Map<String, Object> objects = new HashMap<>();
	private final List<Map<String, String>> rows = new ArrayList<>();
	private Map<String, String> row = new LinkedHashMap<>();

	public void set(String name, String value) {
		if (value != null) {
			row.put(name, value);
		}
	}

	public void commitRow() {
		rows.add(row);
		row = new LinkedHashMap<>();
	}

	public Object getObject(String name) {
		return objects.get(name);
	}

	public void setObject(String name, Object value) {
		objects.put(name, value);
	}

	public List<Map<String, String>> getRows() {
		return rows;
	}
}
