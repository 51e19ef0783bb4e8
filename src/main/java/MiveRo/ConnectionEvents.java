package MiveRo;

/**
 * What a SocketConnection reports about its socket.
 */
public interface ConnectionEvents {
	void onConnected();

	void onClosing(int error, String reason);

	void onClosed();

	void onDataReceived(byte[] bytes, boolean async);

	void onError(int errCode, String message);

	void onWarning(int errCode, String message);
}
