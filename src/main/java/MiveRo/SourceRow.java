package MiveRo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A row read from a table.
 */
public class SourceRow {
	private final String tableName;
	private final Map<String, Object> values;

	public SourceRow(String tableName, Map<String, Object> values) {
		this.tableName = tableName;
		this.values = new LinkedHashMap<>(values);
	}

	public String getTableName() {
		return tableName;
	}

	public String[] getColumnNames() {
		return values.keySet().toArray(new String[0]);
	}

	public Object getValue(String column) {
		return values.get(column);
	}
}
