package MiveRo;

import java.sql.Types;
import java.util.Map;
import java.util.TreeMap;

/**
 * A column of a table: its name, type and attributes (names ignore case).
 */
public class ColumnInfo {
	public boolean readOnly;
	private final boolean key;
	private final boolean tableColumn;
	private final String name;
	private final String sourceName;
	private final String dataType;
	private final String description;
	private final Map<String, String> properties = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	/** A column made for a request parameter, not one of the table's. */
	public ColumnInfo(String name, String sourceName) {
		this(false, false, name, "string", null, sourceName, null);
	}

	public ColumnInfo(boolean key, String name, String dataType, String path, boolean array, String sourceName, String description) {
		this(true, key, name, dataType, path, sourceName, description);
		properties.put("other:isarray", String.valueOf(array));
	}

	private ColumnInfo(boolean tableColumn, boolean key, String name, String dataType, String path, String sourceName, String description) {
		this.tableColumn = tableColumn;
		this.key = key;
		this.name = name;
		this.dataType = dataType;
		this.sourceName = sourceName;
		this.description = description;
		if (path != null) {
			properties.put("other:internalname", path);
		}
	}

	public String getName() {
		return name;
	}

	public String getSourceName() {
		return sourceName;
	}

	public String getDescription() {
		return description;
	}

	public boolean isKey() {
		return key;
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

	/** The java.sql.Types code of the data type. */
	public int getSqlType() {
		switch (StringUtil.isEmpty(dataType) ? "" : StringUtil.normalize(dataType)) {
		case "integer":
			return Types.INTEGER;
		case "double":
			return Types.DOUBLE;
		case "boolean":
			return Types.BOOLEAN;
		case "date":
			return Types.DATE;
		case "datetime":
			return Types.TIMESTAMP;
		default:
			return Types.VARCHAR;
		}
	}

	public int getType() {
		return getSqlType();
	}

	public int getDataType() {
		return getSqlType();
	}

	/** Whether it is one of the table's own columns (a filter on it is a criterion). */
	public boolean isCriteriaColumn() {
		return tableColumn;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isWritable() {
		return !readOnly;
	}
}
