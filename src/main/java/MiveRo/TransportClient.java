package MiveRo;

/**
 * A client session with a server: logon, logoff and the session's settings.
 */
interface TransportClient {
	void logon() throws ComponentException;

	void logoff() throws ComponentException;

	boolean isConnected();

	void disconnect(boolean abort) throws ComponentException;

	String getLocalHost();

	void setLocalHost(String localHost);

	String getUser();

	void setUser(String user);

	String getAuthMethod();

	void setAuthMethod(String method) throws ComponentException;

	int getLevel();

	void setLevel(int level) throws ComponentException;

	int getTimeout();

	void setTimeout(int seconds);

	void setLogWriter(java.io.Writer writer) throws ComponentException;

	java.io.Writer getLogWriter();

	void setPrimaryListener(EngineListener listener) throws ComponentException;

	EngineListener getPrimaryListener();

	void setSecondaryListener(EngineListener listener) throws ComponentException;

	EngineListener getSecondaryListener();

	int getRetryCount();

	void setRetryCount(int count) throws ComponentException;
}
