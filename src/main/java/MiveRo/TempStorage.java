package MiveRo;

import java.util.Map;
import java.util.TreeMap;

/**
 * A connection's temporary tables (name#TEMP): their rows and, when given, their definition.
 */
public class TempStorage {
	private final Map<String, DataRow[]> rows = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, TableInfo> definitions = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public void put(String name, TableInfo definition, DataRow[] tableRows) {
		rows.put(name, tableRows);
		if (definition != null) {
			definitions.put(name, definition);
		}
	}

	public DataRow[] getRows(String name) {
		return rows.get(name);
	}

	public TableInfo getDefinition(String name) {
		return definitions.get(name);
	}

	public void remove(String name) {
		rows.remove(name);
		definitions.remove(name);
	}
}
