package MiveRo;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The log of the current session; threads started by the installing thread see it too.
 */
public class SessionLog {
	private static final InheritableThreadLocal<SessionLog> CURRENT = new InheritableThreadLocal<>();

	private final String sessionName;
	private final Appendable out;

	public SessionLog(String sessionName, Appendable out) {
		this.sessionName = sessionName;
		this.out = out;
	}

	public static SessionLog current() {
		return CURRENT.get();
	}

	/**
	 * @param log the log to install; null removes it
	 */
	public static void setCurrent(SessionLog log) {
		if (log == null) {
			CURRENT.remove();
		} else {
			CURRENT.set(log);
		}
	}

	public String getSessionName() {
		return sessionName;
	}

	public synchronized void write(String line) {
		try {
			out.append(line).append(SystemInfo.LINE_SEPARATOR);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
