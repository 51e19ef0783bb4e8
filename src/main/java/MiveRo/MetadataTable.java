package MiveRo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * sys_tables: one row (CatalogName, SchemaName, TableName, TableType, Description) per table of the connection's
 * table list and per catalog table that is not internal.
 */
public class MetadataTable {
	public final String name;
	private final TableOptions options;

	public MetadataTable(String name, TableOptions options) {
		this.name = name;
		this.options = options;
	}

	public String[] getAliases() {
		return new String[0];
	}

	public DataRow[] getRows(BooksJdbcConnection provider) throws DriverException {
		ConfiguredConnection connection = (ConfiguredConnection) provider.getConnection();
		List<DataRow> rows = new ArrayList<>();
		for (TableInfo t : DriverUtil.registeredTables(connection)) {
			rows.add(row(connection, t.getName(), t.getType(), t.getProperty("Description")));
		}
		for (Map<String, String> e : ApiSchemaCatalog.entries().values()) {
			if (!Utils.toBoolean(e.get("other:isinternal"), false)) {
				rows.add(row(connection, e.get("title"), e.get("kind"), e.get("desc")));
			}
		}
		return rows.toArray(new DataRow[0]);
	}

	private DataRow row(ConfiguredConnection connection, String table, String type, String description) {
		DataRow r = new DataRow();
		r.set("CatalogName", connection.getCatalog());
		r.set("SchemaName", connection.getSchema());
		r.set("TableName", options.upperCaseIdentifiers ? table.toUpperCase(Locale.ROOT) : table);
		r.set("TableType", type);
		r.set("Description", description);
		return r;
	}

	/** The rows that meet the statement's criteria. */
	public List<DataRow> select(BooksJdbcConnection provider, SelectStatement select, QueryParameters parameters) throws DriverException {
		List<DataRow> rows = new ArrayList<>();
		for (DataRow r : getRows(provider)) {
			if (SqlUtil.matches(select.getCriteria(), r)) {
				rows.add(r);
			}
		}
		return rows;
	}
}
