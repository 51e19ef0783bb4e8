package MiveRo;

import java.io.IOException;
import java.io.Writer;
import java.net.Inet6Address;
import java.net.InetAddress;
import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * An FTP session (commons-net): AuthMethod "" is plain FTP, "TLS" explicit and "SSL" implicit FTPS.
 * Each reply fires onMessage; at Level 1 or more each command and reply is written to the log writer
 * (the password masked under MaskSensitiveData) and to both engine listeners. A 4xx/5xx reply fires onError
 * and throws ComponentException(code, text).
 */
class TransportEngine implements TransportClient {
	private final ClientEventListener events;
	private FTPClient ftp;
	private String host = "";
	private String password = "";
	private String localHost = "";
	private String user = "";
	private String authMethod = "";
	private int port = 21;
	private int level = 1;
	private int timeout = 60;
	private int retryCount;
	private int transferType = 2;
	private boolean maskSensitiveData;
	private boolean enabled = true;
	private boolean keepAlive;
	private Writer logWriter;
	private EngineListener primaryListener;
	private EngineListener secondaryListener;

	TransportEngine(ClientEventListener events, Object owner) {
		this.events = events;
	}

	String handleConfig(ConfigEntry setting) {
		if (setting.matches("Host")) {
			if (setting.isQuery()) {
				return host;
			}
			host = setting.getValue();
		} else if (setting.matches("Port")) {
			if (setting.isQuery()) {
				return "" + port;
			}
			port = setting.getInt();
		} else if (setting.matches("Password")) {
			if (setting.isQuery()) {
				return password;
			}
			password = setting.getValue();
		} else {
			throw new ComponentException("Unknown configuration setting: " + setting.getName());
		}
		return "";
	}

	@Override
	public void logon() {
		if (!enabled) {
			throw new ComponentException("The client is not enabled.");
		}
		ftp = authMethod.isEmpty() ? new FTPClient() : new FTPSClient(authMethod.equalsIgnoreCase("SSL"));
		if (ftp instanceof FTPSClient ftps) {
			ftps.setEndpointCheckingEnabled(true);
		}
		ftp.setDefaultTimeout(timeout * 1000);
		ftp.setConnectTimeout(timeout * 1000);
		ftp.addProtocolCommandListener(new ProtocolCommandListener() {
			public void protocolCommandSent(ProtocolCommandEvent e) {
				log(maskSensitiveData && e.getCommand().equalsIgnoreCase("PASS") ? "PASS ********" : e.getMessage().trim());
			}

			public void protocolReplyReceived(ProtocolCommandEvent e) {
				String reply = e.getMessage().trim();
				events.onMessage(e.getReplyCode(), reply);
				log(reply);
			}
		});
		try {
			InetAddress address = InetAddress.getByName(host);
			for (int attempt = 0;; attempt++) {
				try {
					ftp.connect(host, port, localHost.isEmpty() ? null : InetAddress.getByName(localHost), 0);
					break;
				} catch (IOException ex) {
					if (attempt >= retryCount) {
						throw ex;
					}
				}
			}
			events.onHostEntry(host, address.getHostAddress(), address instanceof Inet6Address, port, "");
			ftp.setKeepAlive(keepAlive);
			check();
			ftp.login(user, password);
			check();
			ftp.setFileType(transferType == 2 ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE);
			check();
		} catch (IOException ex) {
			disconnect(true);
			throw new ComponentException(ex);
		}
	}

	/** A 4xx or 5xx last reply fires onError, ends the connection and throws. */
	private void check() throws IOException {
		int code = ftp.getReplyCode();
		if (code >= 400) {
			String text = ftp.getReplyString().trim();
			events.onError(code, text);
			toListeners(l -> l.onError(code, text));
			disconnect(true);
			throw new ComponentException(code, text);
		}
	}

	private void log(String line) {
		if (level < 1) {
			return;
		}
		try {
			if (logWriter != null) {
				logWriter.write(line + System.lineSeparator());
				logWriter.flush();
			}
		} catch (IOException ex) {
			throw new ComponentException(ex);
		}
		toListeners(l -> l.onLog(level, line));
	}

	private void toListeners(java.util.function.Consumer<EngineListener> event) {
		for (EngineListener l : new EngineListener[] { primaryListener, secondaryListener }) {
			if (l != null) {
				event.accept(l);
			}
		}
	}

	@Override
	public void logoff() {
		try {
			if (isConnected()) {
				ftp.logout();
			}
		} catch (IOException ex) {
			throw new ComponentException(ex);
		} finally {
			disconnect(true);
		}
	}

	@Override
	public boolean isConnected() {
		return ftp != null && ftp.isConnected();
	}

	@Override
	public void disconnect(boolean abort) {
		if (!abort) {
			logoff();
		} else if (isConnected()) {
			try {
				ftp.disconnect();
			} catch (IOException ex) {
				throw new ComponentException(ex);
			}
		}
	}

	@Override
	public void setAuthMethod(String method) {
		if (!method.isEmpty() && !method.equalsIgnoreCase("TLS") && !method.equalsIgnoreCase("SSL")) {
			throw new ComponentException("Unsupported AuthMethod: " + method);
		}
		authMethod = method;
	}

	public void setTransferType(int type) {
		transferType = type;
	}

	public boolean isMaskingSensitiveData() {
		return maskSensitiveData;
	}

	public void setMaskSensitiveData(boolean v) {
		maskSensitiveData = v;
	}

	public void setEnabled(boolean v) {
		enabled = v;
	}

	public void setKeepAlive(boolean v) {
		keepAlive = v;
	}

	@Override
	public String getAuthMethod() {
		return authMethod;
	}

	@Override
	public String getLocalHost() {
		return localHost;
	}

	@Override
	public void setLocalHost(String v) {
		localHost = v;
	}

	@Override
	public String getUser() {
		return user;
	}

	@Override
	public void setUser(String v) {
		user = v;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int v) {
		level = v;
	}

	@Override
	public int getTimeout() {
		return timeout;
	}

	@Override
	public void setTimeout(int seconds) {
		timeout = seconds;
	}

	@Override
	public void setLogWriter(Writer w) {
		logWriter = w;
	}

	@Override
	public Writer getLogWriter() {
		return logWriter;
	}

	@Override
	public void setPrimaryListener(EngineListener l) {
		primaryListener = l;
	}

	@Override
	public EngineListener getPrimaryListener() {
		return primaryListener;
	}

	@Override
	public void setSecondaryListener(EngineListener l) {
		secondaryListener = l;
	}

	@Override
	public EngineListener getSecondaryListener() {
		return secondaryListener;
	}

	@Override
	public int getRetryCount() {
		return retryCount;
	}

	@Override
	public void setRetryCount(int v) {
		retryCount = v;
	}
}
