package MiveRo;

/**
 * Events of the text parser (ParserAdapter).
 */
public interface ParseListener {
	void onFlags(int count, boolean[] flags);

	void onEvent(int eventId);

	/** One element: its text, index, UTF-8 length and raw text; setting {@code flags[0]} drops it. */
	void onElement(String text, int index, int byteLength, String raw, boolean[] flags);

	void onElements(String[] elements, boolean[] flags);

	void onBinary(byte[] data, String tag, long offset, int byteLength);
}
