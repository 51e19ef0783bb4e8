package MiveRo;

/**
 * A [catalog.][schema.]table name.
 */
public class TableName {
	private final String catalog, schema, table;

	private TableName(String catalog, String schema, String table) {
		this.catalog = catalog;
		this.schema = schema;
		this.table = table;
	}

	public static TableName of(String catalog, String schema, String table) {
		return new TableName(catalog, schema, table);
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getTable() {
		return table;
	}

	public String getTableName() {
		return table;
	}

	public TableNode toNode() {
		return TableNode.builder(catalog, schema, table).build();
	}

	@Override
	public String toString() {
		return (StringUtil.isEmpty(catalog) ? "" : catalog + ".") + (StringUtil.isEmpty(schema) ? "" : schema + ".") + table;
	}
}
