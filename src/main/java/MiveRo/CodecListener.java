package MiveRo;

/**
 * Events of the codec engine (SecureCodec).
 */
public interface CodecListener {
	void onError(int code, String message);

	void onData(byte[] data);

	void onEntry(int index, String name, int type, String value, String format, String charset, int length);
}
