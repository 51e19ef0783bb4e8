package MiveRo;

import java.io.IOException;
import java.util.zip.Deflater;

/**
 * Consumes a gzip header (RFC 1952), also when it arrives in pieces.
 */
class GzipHeaderParser extends HeaderParser {
	// step 0: the 10 fixed bytes, 1: XLEN, 2: extra field, 3: file name, 4: comment, 5: header CRC
	private int step, count, flags, need, extraLength;

	@Override
	int parseHeader(byte[] data, int offset, int length) throws IOException {
		int i = offset;
		while (!complete && i < offset + length) {
			int b = data[i++] & 0xFF;
			switch (step) {
			case 0:
				if (count < 2 && b != (count == 0 ? 0x1f : 0x8b)) {
					throw new IOException("Not in GZIP format");
				}
				if (count == 2 && b != Deflater.DEFLATED) {
					throw new IOException("Unsupported compression method");
				}
				if (count == 3) {
					flags = b;
				}
				if (++count == 10) {
					advance();
				}
				break;
			case 1:
				extraLength |= b << (8 * (2 - need));
				if (--need == 0) {
					step = 2;
					need = extraLength;
					if (need == 0) {
						advance();
					}
				}
				break;
			case 2:
			case 5:
				if (--need == 0) {
					advance();
				}
				break;
			default:
				if (b == 0) {
					advance();
				}
			}
		}
		return i - offset;
	}

	private void advance() {
		step++;
		if (step == 1 && (flags & 0x04) == 0) {
			step = 3;
		}
		if (step == 3 && (flags & 0x08) == 0) {
			step = 4;
		}
		if (step == 4 && (flags & 0x10) == 0) {
			step = 5;
		}
		if (step == 5 && (flags & 0x02) == 0) {
			step = 6;
		}
		need = 2;
		complete = step == 6;
	}
}
