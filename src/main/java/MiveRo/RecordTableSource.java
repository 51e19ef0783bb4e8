package MiveRo;

/**
 * A source of table-list rows.
 */
public interface RecordTableSource {
	String getNamespace();

	void registerTables(SchemaWriter writer) throws DriverException;
}
