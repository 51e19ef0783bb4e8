package MiveRo;

/**
 * Events of SshClientAdapter, as its caller receives them.
 */
public interface SshEventListener {
	void onCode(int exitCode, String errorOutput);

	void onLine(String cmd, int level, String options);

	void onFile(String section, String file, boolean isCipher, long ssh, String random, boolean exchange);

	void onReply(int code, String options);

	void onPair(int code, String key, String line);

	void onTriple(int code, String section, String options, String cmd);

	void onEntry(int code, String href, String content);

	void onNames(String[] exception);

	void onListing(String section, String options, String algorithms, String[] lines, boolean ciphers);

	void onAttributes(byte[] hostKey, String fingerprint, String keyType, String user, String address, String status, boolean[] accept);

	void onText(String logger);

	void onCommand(int code, String query, String capability);

	void onData(int code, String input, String message, long replyType, int command, byte[] serviceName, boolean[] capabilities);
}
