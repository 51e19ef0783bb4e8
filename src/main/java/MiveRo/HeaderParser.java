package MiveRo;

import java.io.IOException;

/**
 * Consumes a stream header before the data is decoded. A plain stream has none.
 */
class HeaderParser {
	protected boolean complete;

	boolean isHeaderComplete() {
		return complete;
	}

	/**
	 * @return the number of header bytes consumed
	 */
	int parseHeader(byte[] data, int offset, int length) throws IOException {
		complete = true;
		return 0;
	}
}
