package MiveRo;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.HostKeyRepository;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UserInfo;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs a command over SSH (JSch, password authentication) and returns its standard output.
 * A line {@code Name[=Value]} naming Host, Port, User, Password or Timeout sets or queries that setting instead.
 * AuthMode, agent and local forwarding are stored only.
 */
class SshClient extends SshConfig {
	public boolean initializing;
	private final SshEventSink events;
	private final Map<String, String> settings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private String hostKey = "";
	private long keepAliveInterval;
	private boolean authAgentEnabled;
	private boolean localForwarding;
	private int authMode;

	SshClient(SshEventSink events, Object owner) {
		this.events = events;
	}

	public void setAuthAgentEnabled(boolean v) {
		authAgentEnabled = v;
	}

	public void setAuthMode(int v) {
		authMode = v;
	}

	public void setLocalForwarding(boolean v) {
		localForwarding = v;
	}

	public void setHostKey(String v) {
		hostKey = v;
	}

	public void setKeepAliveInterval(long seconds) {
		keepAliveInterval = seconds;
	}

	public void setUser(String v) {
		settings.put("User", v);
	}

	public void setPassword(String v) {
		settings.put("Password", v);
	}

	public void setHost(String v) {
		settings.put("Host", v);
	}

	public void setPort(int v) {
		settings.put("Port", "" + v);
	}

	public void setTimeout(int seconds) {
		settings.put("Timeout", "" + seconds);
	}

	public void setProtocolVersion(int version) {
		if (version != 2) {
			throw new ComponentException("Only SSH protocol version 2 is supported.");
		}
	}

	public String execute(String line) {
		if (line.matches("(?i)\\s*(Host|Port|User|Password|Timeout)\\s*(=.*)?")) {
			return ConfigEntry.apply(line, settings);
		}
		if (settings.get("Host").isEmpty()) {
			throw new ComponentException("No Host is set.");
		}
		Session session = null;
		try {
			session = new JSch().getSession(settings.get("User"), settings.get("Host"), Integer.parseInt(settings.get("Port")));
			session.setPassword(settings.get("Password"));
			session.setHostKeyRepository(new HostKeyCheck());
			sessionConfig.forEach(session::setConfig);
			if (keepAliveInterval > 0) {
				session.setServerAliveInterval((int) keepAliveInterval * 1000);
			}
			int timeout = Integer.parseInt(settings.get("Timeout")) * 1000;
			session.connect(timeout);
			ChannelExec channel = (ChannelExec) session.openChannel("exec");
			channel.setCommand(line);
			ByteArrayOutputStream err = new ByteArrayOutputStream();
			channel.setErrStream(err);
			InputStream in = channel.getInputStream();
			channel.connect(timeout);
			String out = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			while (!channel.isClosed()) {
				Thread.sleep(10);
			}
			events.notifyCode(channel.getExitStatus(), err.toString(StandardCharsets.UTF_8));
			return out;
		} catch (JSchException | java.io.IOException | NumberFormatException ex) {
			throw new ComponentException(ex);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			throw new ComponentException(ex);
		} finally {
			if (session != null) {
				session.disconnect();
			}
		}
	}

	/** Accepts the server's key when HostKey is empty or equals its SHA256 fingerprint; the listener has the last word. */
	private final class HostKeyCheck implements HostKeyRepository {
		@Override
		public int check(String host, byte[] key) {
			String fingerprint;
			try {
				fingerprint = "SHA256:" + Base64.getEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(key));
			} catch (java.security.NoSuchAlgorithmException ex) {
				throw new ComponentException(ex);
			}
			String type = new String(key, 4, ByteBuffer.wrap(key).getInt(), StandardCharsets.US_ASCII);
			boolean[] accept = { hostKey.isEmpty() || hostKey.equals(fingerprint) };
			String status = hostKey.isEmpty() ? "" : accept[0] ? "Match" : "Mismatch";
			events.notifyAttributes(key, fingerprint, type, settings.get("User"), host, status, accept);
			return accept[0] ? OK : CHANGED;
		}

		@Override
		public void add(HostKey hostkey, UserInfo ui) {
		}

		@Override
		public void remove(String host, String type) {
		}

		@Override
		public void remove(String host, String type, byte[] key) {
		}

		@Override
		public String getKnownHostsRepositoryID() {
			return null;
		}

		@Override
		public HostKey[] getHostKey() {
			return new HostKey[0];
		}

		@Override
		public HostKey[] getHostKey(String host, String type) {
			return new HostKey[0];
		}
	}
}
