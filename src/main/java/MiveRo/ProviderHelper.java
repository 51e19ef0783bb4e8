package MiveRo;

import java.sql.Types;
import java.util.Map;

/**
 * The provider's table lookups, caches and JSON type mapping.
 */
public final class ProviderHelper {
	private ProviderHelper() {
	}

	/** The table's definition with the columns BooksTableMetadata discovers; kept in the connection's cache. */
	public static TableInfo getTableInfo(RestClient client, String name, boolean required) throws DriverException {
		String key = "tableinfo:" + StringUtil.normalize(name);
		TableInfo table = (TableInfo) getCached(getCache(client), key);
		if (table == null) {
			if (!required && DriverUtil.findTable(client.getConnection(), name, false) == null) {
				return null;
			}
			BooksTableMetadata reader = new BooksTableMetadata();
			reader.init(client, name);
			reader.loadPages();
			table = reader.tableDefinition;
			for (ColumnInfo c : reader.columns) {
				table.addColumn(c);
			}
			putCached(getCache(client), key, table);
		}
		return table;
	}

	/** The temporary table's definition (a trailing "#temp" is ignored), else the table's own. */
	public static TableInfo getTempTableInfo(ConfiguredConnection connection, String catalog, String schema, String name) throws DriverException {
		String base = StringUtil.endsWith(name, "#temp", true) ? name.substring(0, name.length() - 5) : name;
		TableInfo temp = connection.getTempStorage().getDefinition(name);
		if (temp == null) {
			temp = connection.getTempStorage().getDefinition(base);
		}
		return temp != null ? temp : getTableInfo(connection.getClient(), base, true);
	}

	/** The operation's parameter columns, which the context carries as "columns". */
	public static ColumnInfo[] getColumns(OperationContext context, String operation) {
		Object columns = context.getObject("columns");
		return columns == null ? new ColumnInfo[0] : (ColumnInfo[]) columns;
	}

	public static Map<String, Object> getCache(RestClient client) {
		return client.getCache();
	}

	public static Object getCached(Map<String, Object> cache, String key) {
		return cache.get(key);
	}

	public static void putCached(Map<String, Object> cache, String key, Object value) {
		cache.put(key, value);
	}

	public static JsonType toJsonType(int sqlType, JsonType def) {
		switch (sqlType) {
		case Types.TINYINT: case Types.BIGINT: case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER:
		case Types.SMALLINT: case Types.FLOAT: case Types.REAL: case Types.DOUBLE:
			return JsonType.NUMBER;
		case Types.BIT: case Types.BOOLEAN:
			return JsonType.BOOLEAN;
		default:
			return def;
		}
	}

	/** Renames each record key that a column's attribute names to the column's name. */
	public static void renameKeys(Map<String, String> record, TableInfo columns, String attribute) {
		for (ColumnInfo c : columns.getColumns()) {
			String from = c.getAttribute(attribute);
			if (from != null && !from.equals(c.getName()) && record.containsKey(from)) {
				record.put(c.getName(), record.remove(from));
			}
		}
	}

	public static String getOperationName(OperationType operation) {
		return SqlUtil.typeName(operation);
	}
}
