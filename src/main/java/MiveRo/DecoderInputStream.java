package MiveRo;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads decoded data from the stream below; this plain decoder passes it through.
 * Non-blocking, a read takes no more than the stream below has available.
 */
class DecoderInputStream extends FilterInputStream {
	protected boolean flushEnabled;
	protected boolean nonBlocking;
	protected boolean allowTruncated;

	DecoderInputStream(InputStream in) throws IOException {
		super(in);
	}

	void setFlushEnabled(boolean flushEnabled) {
		this.flushEnabled = flushEnabled;
	}

	void setNonBlocking(boolean nonBlocking) {
		this.nonBlocking = nonBlocking;
	}

	void setAllowTruncated(boolean allowTruncated) {
		this.allowTruncated = allowTruncated;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (nonBlocking) {
			len = Math.min(len, in.available());
		}
		return len == 0 ? 0 : in.read(b, off, len);
	}
}
