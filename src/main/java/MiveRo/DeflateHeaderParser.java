package MiveRo;

import java.io.IOException;
import java.util.zip.Deflater;

/**
 * Consumes a zlib header (RFC 1950); a raw deflate stream has none.
 */
class DeflateHeaderParser extends HeaderParser {
	private int cmf = -1;

	@Override
	int parseHeader(byte[] data, int offset, int length) throws IOException {
		int i = offset;
		if (cmf < 0 && i < offset + length) {
			int b = data[i] & 0xFF;
			if ((b & 0x0F) != Deflater.DEFLATED || (b >> 4) > 7) {
				complete = true;
				return 0;
			}
			cmf = b;
			i++;
		}
		if (i < offset + length) {
			int flg = data[i++] & 0xFF;
			if (((cmf << 8) | flg) % 31 != 0) {
				throw new IOException("Invalid zlib header");
			}
			if ((flg & 0x20) != 0) {
				throw new IOException("Preset dictionary not supported");
			}
			complete = true;
		}
		return i - offset;
	}
}
