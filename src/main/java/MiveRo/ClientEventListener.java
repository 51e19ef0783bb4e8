package MiveRo;

/**
 * Events of ManagedClient and its transport engine.
 */
public interface ClientEventListener {
	void onLine(String line, int length, String trailer);

	void onError(int code, String message);

	void onHostEntry(String host, String address, boolean addressIsIPv6, long port, String info);

	void onFailure(int error);

	/** Each server reply. */
	void onMessage(int code, String message);

	void onComplete(int messageId);

	void onTransfer(int action, long startTime, int expectedBytes, byte[] sourceBytes);

	void onStatusMessage(String data);

	void onValidation(byte[] requestData, String endPoint, String version, String value, boolean[] accepted);

	void onHeaderData(String headerName, byte[] data);
}
