package MiveRo;

/**
 * Answers statements on the driver's metadata tables (sys_tables ...).
 */
public interface MetadataProvider {
	void setConnection(DriverConnection connection);

	QueryStatement createStatement(QueryContext context) throws Exception;

	QueryStatement createResultStatement(QueryRequest request) throws Exception;

	QueryStatement createEmptyStatement(QueryContext context) throws Exception;

	DataRow[] fetchRows(String catalog, String schema, String table, String lastSyncDate) throws Exception;

	ResultSource executeMetadataQuery(QueryRequest request, QueryParameters parameters, int flags) throws Exception;

	QueryRequest createRequest(QueryContext context) throws Exception;
}
