/*
 * Serves metadata tables for a Books driver connection and builds the statements and requests used
 * over it. SELECT queries on metadata tables bind their parameters, load the named table's rows
 * and return them with lookup tables attached. Tables come from a lazily built shared factory and
 * are kept in a static cache that every instance shares. That cache matches on table name or alias
 * only. Identifier options are read from the connection each time it is set and are passed along
 * when a table is first created.
 */
package MiveRo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class BooksJdbcConnection extends MetadataProviderBase implements MetadataProvider {
	private static Object LOCK = new Object();
	private static volatile TableFactory sharedInstance;
	/**
	 * Static, so tables created under one connection's options are reused by every later
	 * connection that asks for the same name.
	 */
	private static List<MetadataTable> tableCache = Collections.synchronizedList(new ArrayList<MetadataTable>());
	private BooksConnection zohoConnection;
	private TableOptions options = new TableOptions();

	public BooksJdbcConnection(DriverConnection cnx) {
		super(cnx, null);
		if (cnx instanceof ConfiguredConnection) {
			zohoConnection = (BooksConnection) cnx;
			applyOptions((ConfiguredConnection) cnx);
		}
	}

	@Override
	public void setConnection(DriverConnection cnx) {
		if (cnx instanceof BooksConnection) {
			zohoConnection = (BooksConnection) cnx;
		}
		// Runs even when the argument is not a BooksConnection, so options are re-read from the
		// connection already held; a null connection resets them to defaults.
		applyOptions(zohoConnection);
	}

	@Override
	public QueryStatement createStatement(QueryContext mc) throws Exception {
		return createResultStatement(new BooksRequest(zohoConnection, mc));
	}

	@Override
	public QueryStatement createResultStatement(QueryRequest rs) throws Exception {
		return new ResultStatement(rs.getCommand());
	}

	@Override
	public QueryStatement createEmptyStatement(QueryContext mc) throws Exception {
		return new EmptyStatement(StatementKind.None);
	}

	public DriverConnection getConnection() {
		return zohoConnection;
	}

	@Override
	public DataRow[] fetchRows(String catalog, String schema, String table, String lastSyncdate) throws Exception {
		return findOrCreateTable(catalog, schema, table, options).getRows(this);
	}

	@Override
	public ResultSource executeMetadataQuery(QueryRequest rs, QueryParameters parameters, int forPrepare) throws Exception {
		ParsedQuery query = rs.getCommand().getParsedQuery();
		// Anything without a SELECT part is rejected with code 400 before parameters are bound.
		if (query.getSelect() == null)
			throw ErrorFactory.create(400, ErrorCategory.SQL, Messages.get("Only SELECT queries can be executed on metadata tables."));
		DriverUtil.bindParameters(query, parameters, zohoConnection.getParameterMode());

		SelectStatement table = query.getSelect();
		TableName fullName = table.getQualifiedTable();

		Hashtable dictionary = new Hashtable();
		// The queried table's rows are registered as a lookup source under its lowercased name, so
		// the result set can resolve references to it.
		if (fullName != null && !Utils.isNullOrEmpty(fullName.getTable())) {
			DataRow[] masterRows = fetchRows(fullName.getCatalog(), fullName.getSchema(), fullName.getTable(), null);
			if (!Utils.isNullOrEmpty(table.getTableName()))
				dictionary.put(table.getTableName().toLowerCase(), new RowArraySource(masterRows));
		}

		// Schema-only runs return an empty row list but still carry the lookup tables.
		if (ExecutionFlags.isSchemaOnly(forPrepare)) {
			MetadataResultSet dataSet = new MetadataResultSet(zohoConnection, table, new ArrayList());
			dataSet.setLookupTables(dictionary);
			return dataSet;
		}

		List rows = findOrCreateTable(fullName.getCatalog(), fullName.getSchema(), fullName.getTable(), options)
				.select(this, table, parameters);
		// Only tables the name check accepts add to the connection's rows-read statistics.
		if (TableNames.isCountedTable(table.getTableName()))
			zohoConnection.getStatistics().addRowsRead(rows.size());
		MetadataResultSet set = new MetadataResultSet(zohoConnection, table, rows);
		set.setLookupTables(dictionary);
		return set;
	}

	@Override
	public QueryRequest createRequest(QueryContext mc) throws Exception {
		QueryRequest response = null;
		if (requestFactory != null)
			response = requestFactory.createRequest(mc);
		// A request factory that returns null falls back to a plain BooksRequest.
		if (response == null)
			response = new BooksRequest(zohoConnection, mc);
		return response;
	}

	/**
	 * Null settings give IdentifierMode.None and no upper-casing.
	 */
	private void applyOptions(ConfiguredConnection settings) {
		if (settings != null) {
			options.identifierMode = DriverUtil.getIdentifierMode(settings);
			options.upperCaseIdentifiers = settings.getBoolean("UpperCaseIdentifiers", false);
		} else {
			options.identifierMode = IdentifierMode.None;
			options.upperCaseIdentifiers = false;
		}
	}

	/**
	 * Double-checked creation; the volatile field lets the unlocked first read see a fully built
	 * factory.
	 */
	private static TableFactory getSharedInstance() {
		if (sharedInstance != null)
			return sharedInstance;

		synchronized (LOCK) {
			if (sharedInstance == null)
				sharedInstance = new TableFactory();
		}

		return sharedInstance;
	}

	/**
	 * Catalog, schema and options only matter when the table is first created; lookups compare the
	 * name and aliases alone.
	 */
	private static MetadataTable findOrCreateTable(String catalog, String schema, String tableName,
			TableOptions tableOptions) throws Exception {
		MetadataTable cacheObject = null;

		// Lookup without the lock first; the cache is searched again under the lock before adding.
		for (int index = 0; index < tableCache.size(); index++) {
			MetadataTable current = tableCache.get(index);
			if (current == null)
				continue;
			if (Utils.isEqual(current.name, tableName)) {
				cacheObject = current;
				break;
			}

			String[] aliases = current.getAliases();
			if (aliases != null && Utils.contains(aliases, tableName, true)) {
				cacheObject = current;
				break;
			}
		}

		if (cacheObject != null)
			return cacheObject;

		synchronized (tableCache) {
			for (int index = 0; index < tableCache.size(); index++) {
				MetadataTable current = tableCache.get(index);
				if (current != null && Utils.isEqual(current.name, tableName)) {
					cacheObject = current;
					break;
				}

				String[] aliases = current.getAliases();
				if (aliases != null && Utils.contains(aliases, tableName, true)) {
					cacheObject = current;
					break;
				}
			}

			// Creating and adding while holding the list's lock keeps two callers from adding the
			// same table twice.
			if (cacheObject == null) {
				cacheObject = getSharedInstance().createTable(catalog, schema, tableName, tableOptions);
				tableCache.add(cacheObject);
			}

			return cacheObject;
		}
	}
}
