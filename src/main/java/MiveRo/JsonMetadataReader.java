package MiveRo;

import com.fasterxml.jackson.databind.JsonNode;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Discovers a table's columns from sampled JSON records: the subclass reads the pages and its own columns;
 * finishColumns() adds one column per other sampled field.
 */
public abstract class JsonMetadataReader {
	protected String tableName;
	protected String requestUrl;
	protected String recordPath;
	protected boolean pagedSource;
	protected TableInfo tableDefinition;
	protected ReaderConfig config;
	protected ArrayList<ColumnInfo> columns = new ArrayList<>();
	protected Options settings = new Options();
	protected Map<String, String> pathMap = new LinkedHashMap<>();
	protected RestRequest request = new RestRequest();
	protected Map<String, String> headers = new LinkedHashMap<>();
	protected RestClient client;
	private final Map<String, JsonNode> samples = new LinkedHashMap<>();

	public void init(RestClient client, String tableName) {
		this.client = client;
		this.tableName = tableName;
		config = new ReaderConfig(client.getConnection());
		config.set("tablename", tableName);
		settings.set("rowscandepth", client.getConnection().getProperty("RowScanDepth"));
		pagedSource = getInternalResources().containsKey(Utils.toLower(tableName));
	}

	public abstract void configureEndpoints();

	public abstract void loadPages() throws DriverException;

	public abstract void processRecord(DataRow record) throws DriverException;

	public Hashtable getInternalResources() {
		return new Hashtable();
	}

	/** Adds the table's internal catalog attributes that its definition lacks. */
	public void prepareColumns() throws DriverException {
		Map<String, String> internal = ApiSchemaCatalog.find((String) getInternalResources().get(Utils.toLower(tableName)));
		if (internal != null) {
			internal.forEach((k, v) -> {
				if (tableDefinition.getProperty(k) == null) {
					tableDefinition.setProperty(k, v);
				}
			});
		}
	}

	public void addMetadataColumn(ColumnInfo column) throws DriverException {
		columns.add(column);
	}

	/**
	 * A column for each sampled field that is not a custom field, page_context or a pathMap value. A custom
	 * module's sampled records describe its fields, not data: none are added.
	 */
	public void finishColumns() throws DriverException {
		if (Utils.toBoolean(tableDefinition.getAttribute("other:iscustommodule"), false)) {
			return;
		}
		for (Map.Entry<String, JsonNode> e : samples.entrySet()) {
			String key = e.getKey();
			if (key.startsWith("cf_") || key.startsWith("custom_field") || key.startsWith("page_context") || pathMap.containsKey(key) || known(key)) {
				continue;
			}
			JsonNode v = e.getValue();
			String type = v.isBoolean() ? "boolean" : v.isIntegralNumber() ? "integer" : v.isNumber() ? "double"
					: v.asText().matches("\\d{4}-\\d{2}-\\d{2}") ? "date" : "string";
			StringBuilder name = new StringBuilder();
			for (String part : key.split("_")) {
				name.append(part.isEmpty() ? "" : Character.toUpperCase(part.charAt(0)) + part.substring(1));
			}
			addMetadataColumn(new ColumnInfo(false, name.toString(), type, key, false, name.toString(), null));
		}
	}

	private boolean known(String path) {
		for (ColumnInfo c : columns) {
			if (StringUtil.isEqual(c.getProperty("other:internalname"), path) || StringUtil.isEqual(c.getName(), path)) {
				return true;
			}
		}
		return false;
	}

	/** GETs request; each record at its record path, flattened with '_' and given the pathMap values, goes to handler. */
	public void executeRequest(RestClient client, Map<String, String> pathMap, JsonMetadataReader handler, RestRequest request) throws DriverException {
		RestRequestHandler h = new ApiRequestHandler();
		h.request = request;
		request.setMethod("GET");
		JsonNode root = JsonResponseInterpreter.readTree(client.send(h));
		for (JsonNode record : JsonResponseInterpreter.select(root, request.getRecordPath())) {
			Map<String, JsonNode> flat = new LinkedHashMap<>();
			JsonResponseInterpreter.flatten(record, "", "_", true, flat);
			flat.forEach(samples::putIfAbsent);
			handler.processRecord(JsonResponseInterpreter.toRow(flat, root, pathMap));
		}
	}
}
