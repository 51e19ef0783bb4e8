package MiveRo;

/**
 * Makes the metadata tables.
 */
public class TableFactory {
	public MetadataTable createTable(String catalog, String schema, String name, TableOptions options) throws DriverException {
		if (StringUtil.isEqual(name, TableNames.SYS_TABLES)) {
			return new MetadataTable(TableNames.SYS_TABLES, options);
		}
		throw ErrorFactory.create(ErrorCategory.SQL, Messages.get("Table '{0}' not found", name));
	}
}
