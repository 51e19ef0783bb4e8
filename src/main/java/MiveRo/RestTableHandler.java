package MiveRo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one statement on one table of a REST API: a SELECT page by page, or an INSERT, UPDATE or DELETE request.
 * Subclasses make the handlers and fill in the hooks.
 */
public abstract class RestTableHandler implements ModuleAccessor {
	protected String[] errorMessagePaths;
	protected String[] errorCodePaths;
	protected String[] throttleCodes;
	protected Options options;
	protected ConfiguredConnection connection;
	protected RestClient client;
	protected RestRequestHandler requestHandler;
	protected JsonResponseInterpreter responseParser;
	protected QueryFormatter requestBuilder;
	protected TableInfo tableInfo;
	protected TableInfo columns;
	protected String tableName;
	protected StatementInfo statement;
	protected String requestUrl;
	protected String httpMethod;
	protected String recordPath;
	protected Map<String, String> pathMap = new LinkedHashMap<>();
	protected Map<String, String> record;
	protected PageState pager = new PageState();
	protected String pageToken;
	protected int pageNumber;
	private final List<DataRow> rows = new ArrayList<>();

	public abstract void createHandlers() throws DriverException;

	/** Takes the context's options, "connection", "client" (else the connection's) and "statement". */
	public void initialize(OperationContext context) throws DriverException {
		createHandlers();
		options = context.getOptions();
		connection = (ConfiguredConnection) context.getObject("connection");
		client = context.getObject("client") != null ? (RestClient) context.getObject("client") : connection.getClient();
		statement = (StatementInfo) context.getObject("statement");
		tableName = statement == null ? null : statement.getTableName();
	}

	public void prepare() throws DriverException {
		columns = tableInfo;
		requestBuilder.setStatement(statement);
	}

	public void onRecordParsed() throws DriverException {
	}

	public void buildSelectRequest() throws DriverException {
		requestUrl = EndpointResolver.baseUrl + requestBuilder.toQueryString();
		httpMethod = "GET";
		recordPath = tableInfo.getProperty("other:relativexPath");
	}

	public void updatePaging(DataRow row) throws DriverException {
	}

	public boolean supportsPaging() throws DriverException {
		return false;
	}

	/**
	 * Keeps the row if it meets the terms the formatter left to be applied locally, and under local filtering the
	 * statement's criteria; with only the table's columns when it has some. A key that the criteria gave the request
	 * path is set where the row lacks it.
	 */
	public void addRow(DataRow row) throws DriverException {
		for (Map.Entry<String, String> key : requestBuilder.criteriaKeys.entrySet()) {
			if (row.get(key.getKey()) == null) {
				row.set(key.getKey(), key.getValue());
			}
		}
		for (Expression term : requestBuilder.localFilters) {
			if (!SqlUtil.matches(term, row)) {
				return;
			}
		}
		if (!pager.isLocalFiltering() || SqlUtil.matches(statement.getQuery().getCriteria(), row)) {
			rows.add(columns.getColumns().length == 0 ? row : tableColumns(row));
		}
	}

	private DataRow tableColumns(DataRow row) {
		DataRow kept = new DataRow();
		for (String name : row.getColumnNames()) {
			if (columns.containsColumn(name)) {
				kept.set(name, row.get(name));
			}
		}
		return kept;
	}

	public abstract void checkRequiredFields(Hashtable<String, FieldValue> values) throws DriverException;

	public abstract void checkRequiredFieldsInModule(Hashtable<String, FieldValue> values, String operation) throws DriverException;

	public abstract void appendEntityParams(Hashtable<String, FieldValue> values) throws DriverException;

	public abstract String buildRequestBody() throws DriverException;

	public abstract Hashtable<String, String> getFieldNameMap() throws DriverException;

	public abstract DataRow mapRecordFields(DataRow row, Hashtable<String, String> map) throws DriverException;

	/** Reads the rows page by page while paging is supported and a next page was found. */
	public List<DataRow> executeSelect() throws DriverException {
		prepare();
		boolean paged = supportsPaging();
		requestBuilder.formatCriteria(statement.getQuery().getCriteria(), null, false);
		do {
			requestBuilder.page = StringUtil.coalesce(pageToken, "1");
			pager.setNextPage(null);
			buildSelectRequest();
			Options request = new Options();
			request.set("url", requestUrl);
			request.set("requesttype", httpMethod);
			request.set("_op", "zohobooksadoSelect");
			for (DataRow parsed : responseParser.parse(client.sendRequest(requestHandler, request), recordPath, pathMap)) {
				record = parsed.getFields();
				onRecordParsed();
				DataRow row = new DataRow(record);
				updatePaging(row);
				addRow(row);
			}
			pageToken = pager.getNextPage();
		} while (paged && pageToken != null);
		return rows;
	}

	/** Sends the INSERT (POST), UPDATE (PUT) or DELETE; gives the written record mapped to column names. */
	@SuppressWarnings("unchecked")
	public DataRow executeModify() throws DriverException {
		prepare();
		OperationType op = statement.getOperation();
		requestBuilder.formatCriteria(statement.getQuery().getCriteria(), null, false);
		requestUrl = EndpointResolver.baseUrl + requestBuilder.toQueryString();
		Hashtable<String, FieldValue> values = requestBuilder.getValues();
		if (op == OperationType.INSERT) {
			checkRequiredFields(values);
		}
		if (op != OperationType.DELETE) {
			checkRequiredFieldsInModule(values, op == OperationType.INSERT ? "insert" : "update");
		}
		appendEntityParams(values);
		String name = op.name().charAt(0) + op.name().substring(1).toLowerCase();
		Options request = new Options();
		request.set("url", requestUrl);
		request.set("requesttype", op == OperationType.INSERT ? "POST" : op == OperationType.UPDATE ? "PUT" : "DELETE");
		request.set("postdata", op == OperationType.DELETE ? null : buildRequestBody());
		request.set("repeatelementxpath", StringUtil.coalesce(tableInfo.getProperty("other:relativeSinglexPath"), tableInfo.getProperty("other:relativexPath")));
		request.set("_op", "zohobooksado" + name);
		DataRow[] result = client.executeRequest(requestHandler, request);
		return result.length == 0 || op == OperationType.DELETE ? null : mapRecordFields(result[0], getFieldNameMap());
	}

	/** The key values the criteria give by = or IN, one row per combination of the first key's values. */
	@Override
	public DataRow[] selectKeys(StatementInfo statement, ColumnInfo[] keys) {
		List<DataRow> found = new ArrayList<>();
		for (ColumnInfo key : keys) {
			String values = SqlUtil.findValue(statement.getQuery().getCriteria(), key.getName());
			for (String v : StringUtil.split(values, ",")) {
				DataRow row = new DataRow();
				row.set(key.getName(), v);
				found.add(row);
			}
		}
		return found.toArray(new DataRow[0]);
	}

	/** One DELETE request per key row. */
	@Override
	public int delete(String sql, DataRow[] keys) throws Exception {
		int deleted = 0;
		for (DataRow key : keys) {
			Expression criteria = null;
			for (String column : key.getColumnNames()) {
				Condition term = new Condition("=", new ColumnReference(column), new LiteralNode(new SqlToken(TokenType.STRING, key.get(column))));
				criteria = criteria == null ? term : new Condition("AND", criteria, term);
			}
			statement = new StatementInfo(OperationType.DELETE, tableName, null, criteria);
			executeModify();
			deleted++;
		}
		return deleted;
	}
}
