package MiveRo;

/**
 * Receives the data an EncodingOutputStream encodes.
 */
public interface DataListener {
	void onData(byte[] data, int index, int count) throws Exception;
}
