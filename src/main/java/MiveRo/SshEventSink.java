package MiveRo;

/**
 * Events the SSH client fires to its wrapper.
 */
interface SshEventSink {
	void notifyCode(int exitCode, String errorOutput);

	void notifyLine(String cmd, int level, String options);

	void notifyFile(String section, String file, boolean isCipher, long ssh, String random, boolean exchange);

	void notifyReply(int code, String options);

	void notifyPair(int code, String key, String line);

	void notifyTriple(int code, String section, String options, String cmd);

	void notifyEntry(int code, String href, String content);

	void notifyNames(String[] exception);

	void notifyListing(String section, String options, String algorithms, String[] lines, boolean ciphers);

	void notifyAttributes(byte[] hostKey, String fingerprint, String keyType, String user, String address, String status, boolean[] accept);

	void notifyText(String logger);

	void notifyCommand(int code, String query, String capability);

	void notifyData(int code, String input, String message, long replyType, int command, byte[] serviceName, boolean[] capabilities);
}
