package MiveRo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the message clients: the From/To/Version headers, the log file and options, and the config protocol.
 */
class MessageClient {
	protected final MessageOptions options;
	protected final Object owner;
	protected int defaultTimeout = 60;
	protected String fromHeaderName = "AS2-From", toHeaderName = "AS2-To", versionHeaderName = "AS2-Version";
	protected Map<String, String> headers = new LinkedHashMap<>();
	private String fromAddress = "", toAddress = "", protocolVersion = "", logFile = "", logOptions = "", logDebug = "";
	private boolean enabled = true;

	MessageClient(MessageOptions options, Object owner) {
		this.options = options;
		this.owner = owner;
		initializeHeaders();
	}

	/** Sets ({@code Name=Value}) or queries ({@code Name}) a setting. */
	public String config(String text) {
		return handleConfig(new ConfigEntry(text));
	}

	protected String handleConfig(ConfigEntry setting) {
		if (setting.matches("LogOptions")) {
			if (setting.isQuery()) {
				return logOptions;
			}
			logOptions = setting.getValue();
		} else if (setting.matches("LogDebug")) {
			if (setting.isQuery()) {
				return logDebug;
			}
			logDebug = setting.getValue();
		} else {
			throw new ComponentException("Unknown configuration setting: " + setting.getName());
		}
		return "";
	}

	protected void initializeHeaders() {
		headers.clear();
		headers.put(fromHeaderName, fromAddress);
		headers.put(toHeaderName, toAddress);
		headers.put(versionHeaderName, protocolVersion);
	}

	public void reset() {
		fromAddress = toAddress = protocolVersion = logFile = logOptions = logDebug = "";
		enabled = true;
		initializeHeaders();
	}

	public void setEnabled(boolean enabled) throws ComponentException {
		this.enabled = enabled;
	}

	public void setProtocolVersion(String version) {
		protocolVersion = version;
		headers.put(versionHeaderName, version);
	}

	public void setFromAddress(String from) {
		fromAddress = from;
		headers.put(fromHeaderName, from);
	}

	public void setToAddress(String to) {
		toAddress = to;
		headers.put(toHeaderName, to);
	}

	public String getLogFile() {
		return logFile;
	}

	public void setLogFile(String file) {
		logFile = file;
	}
}
