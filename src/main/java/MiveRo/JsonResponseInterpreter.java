package MiveRo;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON responses: one row per element found at a path such as "/json/invoices" ("json" is the document).
 * In mode 1 nested objects and arrays are flattened: info/errors/0/message becomes info_errors_0_message.
 */
public class JsonResponseInterpreter extends ResponseInterpreter {
	private static final ObjectMapper MAPPER = new ObjectMapper();
	protected final OperationContext context;
	private final List<String> subPaths = new ArrayList<>();

	public JsonResponseInterpreter(OperationContext context) {
		this.context = context;
	}

	public void initialize() {
		subPaths.clear();
	}

	/** Rows are also read at this path. */
	public void addSubPath(String path) {
		subPaths.add(path);
	}

	@Override
	public DataRow[] parse(String body, String path, Map<String, String> pathMap) throws DriverException {
		JsonNode root = readTree(body);
		List<DataRow> rows = new ArrayList<>();
		List<String> paths = new ArrayList<>();
		paths.add(path);
		paths.addAll(subPaths);
		for (String p : paths) {
			for (JsonNode record : select(root, p)) {
				Map<String, JsonNode> flat = new LinkedHashMap<>();
				flatten(record, "", String.valueOf(options.pathSeparator), options.mode == 1, flat);
				rows.add(toRow(flat, root, pathMap));
			}
		}
		return rows.toArray(new DataRow[0]);
	}

	static JsonNode readTree(String body) throws DriverException {
		try {
			return MAPPER.readTree(StringUtil.isEmpty(body) ? "{}" : body);
		} catch (Exception e) {
			throw ErrorFactory.wrap(e, ErrorCategory.HTTP);
		}
	}

	/** The records at path: each element of an array found there, or the object itself. */
	static List<JsonNode> select(JsonNode root, String path) {
		List<JsonNode> nodes = new ArrayList<>();
		nodes.add(root);
		String[] segments = StringUtil.split(path == null ? "" : path.replaceAll("^/+|/+$", ""), "/");
		for (int i = 0; i < segments.length; i++) {
			if (i == 0 && segments[i].equals("json")) {
				continue;
			}
			List<JsonNode> next = new ArrayList<>();
			for (JsonNode n : nodes) {
				for (JsonNode item : n.isArray() ? n : List.of(n)) {
					if (item.has(segments[i])) {
						next.add(item.get(segments[i]));
					}
				}
			}
			nodes = next;
		}
		List<JsonNode> records = new ArrayList<>();
		for (JsonNode n : nodes) {
			if (n.isArray()) {
				n.forEach(records::add);
			} else if (n.isObject()) {
				records.add(n);
			}
		}
		return records;
	}

	static void flatten(JsonNode node, String prefix, String separator, boolean nested, Map<String, JsonNode> out) {
		if (node.isContainerNode() && (nested || prefix.isEmpty())) {
			Iterator<Map.Entry<String, JsonNode>> fields = node.isObject() ? node.fields() : null;
			int i = 0;
			for (JsonNode child : node) {
				String key = fields != null ? fields.next().getKey() : String.valueOf(i++);
				flatten(child, prefix.isEmpty() ? key : prefix + separator + key, separator, nested, out);
			}
		} else if (!node.isNull()) {
			out.put(prefix, node);
		}
	}

	static String text(JsonNode node) {
		return node == null || node.isNull() ? null : node.isValueNode() ? node.asText() : node.toString();
	}

	/** A row of the flattened values plus each pathMap name's value read from the document. */
	static DataRow toRow(Map<String, JsonNode> flat, JsonNode root, Map<String, String> pathMap) {
		DataRow row = new DataRow();
		flat.forEach((k, v) -> row.set(k, text(v)));
		if (pathMap != null) {
			for (Map.Entry<String, String> e : pathMap.entrySet()) {
				String p = e.getValue().replaceAll("^/+", "");
				JsonNode n = root.at("/" + (p.startsWith("json/") ? p.substring(5) : p));
				if (!n.isMissingNode()) {
					row.set(e.getKey(), text(n));
				}
			}
		}
		return row;
	}
}
