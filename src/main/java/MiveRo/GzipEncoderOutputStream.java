package MiveRo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Writes a gzip stream (RFC 1952): header, raw deflate data, CRC32 and size.
 */
class GzipEncoderOutputStream extends DeflateEncoderOutputStream {
	private final CRC32 crc = new CRC32();

	GzipEncoderOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	protected Deflater deflater() throws IOException {
		if (deflater == null) {
			deflater = new Deflater(level, true);
			out.write(new byte[] { 0x1f, (byte) 0x8b, Deflater.DEFLATED, 0, 0, 0, 0, 0, 0, (byte) 0xff });
		}
		return deflater;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		crc.update(b, off, len);
		super.write(b, off, len);
	}

	@Override
	protected void writeTrailer() throws IOException {
		long crcValue = crc.getValue();
		long size = deflater.getBytesRead();
		for (int i = 0; i < 8; i++) {
			out.write((int) ((i < 4 ? crcValue : size) >> (8 * (i % 4))));
		}
	}
}
