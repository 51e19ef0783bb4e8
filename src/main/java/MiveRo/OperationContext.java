package MiveRo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What one operation runs with: its parameters, request options, objects ("connection", "client", "statement",
 * "columns") and the outputs it commits.
 */
public class OperationContext {
	private final Options parameters = new Options();
	private final Options options = new Options();
	private final Map<String, Object> objects = new HashMap<>();
	private final Map<String, String> outputs = new LinkedHashMap<>();
	private final List<Map<String, String>> results = new ArrayList<>();

	public OperationContext() {
	}

	public OperationContext(ConfiguredConnection connection) {
		objects.put("connection", connection);
	}

	public String getParam(String name) {
		return parameters.get(name);
	}

	public Options getParameters() {
		return parameters;
	}

	public Options getOptions() {
		return options;
	}

	/** An option, else a parameter. */
	public String getString(String name) {
		return options.containsKey(name) ? options.get(name) : parameters.get(name);
	}

	public Object getObject(String name) {
		return objects.get(name);
	}

	public void setObject(String name, Object value) {
		objects.put(name, value);
	}

	public DataRow[] sendRequest(RestRequestHandler handler, Options requestOptions) throws DriverException {
		RestClient client = (RestClient) objects.get("client");
		return (client != null ? client : ((ConfiguredConnection) objects.get("connection")).getClient()).executeRequest(handler, requestOptions);
	}

	public void setOutput(String name, String value) {
		outputs.put(name, value);
	}

	/** Ends the output row. */
	public void commit() {
		results.add(new LinkedHashMap<>(outputs));
		outputs.clear();
	}

	public List<Map<String, String>> getResults() {
		return results;
	}
}
