package MiveRo;

/**
 * The settings a metadata reader runs with ("tablename"), and its connection.
 */
public class ReaderConfig extends Options {
	final ConfiguredConnection connection;

	public ReaderConfig(ConfiguredConnection connection) {
		this.connection = connection;
	}

	public String getString(String name) {
		return get(name);
	}
}
