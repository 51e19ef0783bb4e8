package MiveRo;

/**
 * Records the chunks a stream emits.
 */
class ByteRecorder {
	private final ByteArrayBuffer recorded = new ByteArrayBuffer();

	void record(byte[] chunk) {
		recorded.append(chunk);
	}
}
