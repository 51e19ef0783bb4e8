package MiveRo;

/**
 * Events of the crypto engine (EncryptingWriter); also the log listeners of a TransportEngine.
 */
public interface EngineListener {
	void onMessage(String text, int code, String detail);

	void onProgress(int percentDone);

	void onError(int code, String description);

	void onLog(int level, String message);

	void onCertificate(byte[] encoded, String subject, String issuer, String serialNumber, boolean[] accept);

	void onNotice(String message);

	void onStatus(int code);

	void onData(int code, long offset, int length, byte[] data);
}
