package MiveRo;

/**
 * Receives the output of a BlockEncoder.
 */
interface EncodedDataSink {
	void onEncoded(byte[] data, int index, int count);
}
