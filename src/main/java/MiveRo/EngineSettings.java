package MiveRo;

import java.util.Map;
import java.util.TreeMap;

/**
 * Query engine settings such as QueryEngineMode; names ignore case.
 */
public class EngineSettings {
	private final Map<String, String> properties = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public String getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}
}
