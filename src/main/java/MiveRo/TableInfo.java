package MiveRo;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A table or view: its name, type (TABLE or VIEW), attributes and columns (names ignore case).
 */
public class TableInfo {
	private final String name;
	private final String type;
	private final Map<String, String> properties = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final List<ColumnInfo> columns = new ArrayList<>();

	public TableInfo(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public String getAttribute(String name) {
		return getProperty(name);
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	public ColumnInfo getColumn(String name) {
		for (ColumnInfo c : columns) {
			if (StringUtil.isEqual(c.getName(), name)) {
				return c;
			}
		}
		return null;
	}

	public boolean containsColumn(String name) {
		return getColumn(name) != null;
	}

	public String getColumnName(String name) {
		ColumnInfo c = getColumn(name);
		return c == null ? name : c.getName();
	}

	public int getColumnType(String name) {
		ColumnInfo c = getColumn(name);
		return c == null ? Types.VARCHAR : c.getSqlType();
	}

	public ColumnInfo[] getColumns() {
		return columns.toArray(new ColumnInfo[0]);
	}

	public void addColumn(ColumnInfo column) {
		columns.add(column);
	}
}
