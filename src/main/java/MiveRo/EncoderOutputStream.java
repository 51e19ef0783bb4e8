package MiveRo;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

/**
 * Writes encoded data to the stream below; this plain encoder passes it through.
 */
class EncoderOutputStream extends FilterOutputStream {
	protected boolean flushEnabled;
	protected int level = Deflater.DEFAULT_COMPRESSION;

	EncoderOutputStream(OutputStream out) {
		super(out);
	}

	void setFlushEnabled(boolean flushEnabled) {
		this.flushEnabled = flushEnabled;
	}

	void setCompressionLevel(int level) {
		this.level = level;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		if (flushEnabled) {
			out.flush();
		}
	}
}
