package MiveRo;

/**
 * Receives what a CompressionStream encodes or decodes, and its errors.
 */
public interface CompressionListener {
	void onEncodedData(byte[] data);

	void onDecodedData(byte[] data);

	void onError(int code, String message);
}
