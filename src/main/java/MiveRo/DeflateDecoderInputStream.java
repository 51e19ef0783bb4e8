package MiveRo;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates deflate data; raw when the header was already consumed. Bytes after the end of the
 * deflate data (a trailer) are ignored.
 */
class DeflateDecoderInputStream extends DecoderInputStream {
	private Inflater inflater;
	private byte[] pending = new byte[0];
	private int pendingPos;

	DeflateDecoderInputStream(InputStream in, boolean rawMode) throws IOException {
		super(in);
		setRawMode(rawMode);
	}

	void setRawMode(boolean rawMode) {
		inflater = new Inflater(rawMode);
	}

	/**
	 * Takes what the stream below has available and inflates all it can.
	 * @return the number of decoded bytes ready
	 */
	@Override
	public int available() throws IOException {
		if (pendingPos == pending.length) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			try {
				int n = in.available();
				if (inflater.needsInput() && n > 0) {
					byte[] data = new byte[n];
					inflater.setInput(data, 0, in.read(data, 0, n));
				}
				while ((n = inflater.inflate(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} catch (DataFormatException ex) {
				throw new IOException(ex.getMessage(), ex);
			}
			pending = out.toByteArray();
			pendingPos = 0;
		}
		return pending.length - pendingPos;
	}

	@Override
	public int read() throws IOException {
		byte[] b = new byte[1];
		return read(b, 0, 1) > 0 ? b[0] & 0xFF : -1;
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = 0;
		byte[] b = new byte[512];
		for (int r; skipped < n && (r = read(b, 0, (int) Math.min(n - skipped, b.length))) > 0;) {
			skipped += r;
		}
		return skipped;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		while (available() == 0) {
			if (inflater.finished() || nonBlocking) {
				return inflater.finished() ? -1 : 0;
			}
			byte[] data = new byte[512];
			int n = in.read(data);
			if (n < 0) {
				if (allowTruncated) {
					return -1;
				}
				throw new EOFException("Unexpected end of ZLIB input stream");
			}
			inflater.setInput(data, 0, n);
		}
		int n = Math.min(len, pending.length - pendingPos);
		System.arraycopy(pending, pendingPos, b, off, n);
		pendingPos += n;
		return n;
	}
}
