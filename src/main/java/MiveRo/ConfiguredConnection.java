package MiveRo;

import java.util.HashMap;
import java.util.Map;

/**
 * A connection with its connection-string settings (names ignore case), its temporary tables and a cache.
 */
public class ConfiguredConnection implements DriverConnection {
	private final Options properties = new Options();
	private final Map<String, Object> cache = new HashMap<>();
	private final TempStorage tempStorage = new TempStorage();
	private RestClient client;

	public ConfiguredConnection(Map<String, String> settings) {
		properties.putAll(settings);
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public String get(String name) {
		return getProperty(name);
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}

	public boolean getBoolean(String name, boolean def) {
		return StringUtil.toBoolean(getProperty(name), def);
	}

	public String getCatalog() {
		return getProperty("Catalog");
	}

	public String getSchema() {
		return getProperty("Schema");
	}

	public TempStorage getTempStorage() {
		return tempStorage;
	}

	public Map<String, Object> getCache() {
		return cache;
	}

	public synchronized RestClient getClient() {
		if (client == null) {
			client = new RestClient(this);
		}
		return client;
	}
}
