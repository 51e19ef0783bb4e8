package MiveRo;

import java.util.Map;

/**
 * Turns a response body into rows.
 */
public abstract class ResponseInterpreter {
	public final Settings options = new Settings();

	public abstract DataRow[] parse(String body, String path, Map<String, String> pathMap) throws DriverException;

	/** How rows are read: the separator of flattened names, the mode (1 = flatten nested values), the handler. */
	public static class Settings {
		char pathSeparator = '_';
		int mode = 1;
		RestRequestHandler handler;

		public void setPathSeparator(char separator) {
			this.pathSeparator = separator;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}

		public void setHandler(RestRequestHandler handler) {
			this.handler = handler;
		}
	}
}
