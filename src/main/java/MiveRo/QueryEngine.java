package MiveRo;

/**
 * The engine the executors report to; it logs messages up to its verbosity to the current SessionLog.
 */
public class QueryEngine {
	private final int verbosity;

	public QueryEngine(int verbosity) {
		this.verbosity = verbosity;
	}

	public void log(int level, String sessionId, String message) {
		SessionLog log = SessionLog.current();
		if (level <= verbosity && log != null) {
			log.write("[" + sessionId + "] " + message);
		}
	}
}
