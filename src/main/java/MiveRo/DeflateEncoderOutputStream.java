package MiveRo;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

/**
 * Deflates into a zlib stream (RFC 1950). With flushing on, each write ends with a sync flush,
 * so what was written so far can be decoded.
 */
class DeflateEncoderOutputStream extends EncoderOutputStream {
	protected Deflater deflater;

	DeflateEncoderOutputStream(OutputStream out) {
		super(out);
	}

	/**
	 * Made at the first use, so that it gets the level set after construction.
	 */
	protected Deflater deflater() throws IOException {
		if (deflater == null) {
			deflater = new Deflater(level, false);
		}
		return deflater;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		deflater().setInput(b, off, len);
		drain(flushEnabled ? Deflater.SYNC_FLUSH : Deflater.NO_FLUSH);
	}

	private void drain(int flush) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = deflater.deflate(buf, 0, buf.length, flush)) > 0) {
			out.write(buf, 0, n);
		}
	}

	protected void writeTrailer() throws IOException {
	}

	@Override
	public void close() throws IOException {
		deflater().finish();
		drain(Deflater.NO_FLUSH);
		writeTrailer();
		deflater.end();
		super.close();
	}
}
