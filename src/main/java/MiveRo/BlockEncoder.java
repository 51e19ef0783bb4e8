package MiveRo;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;

/**
 * Collects bytes into whole blocks, passes them through the cipher (none: unchanged) and hands
 * them to the sink each time the buffer is full, and the rest at finish().
 */
class BlockEncoder {
	private final Cipher cipher;
	private final EncodedDataSink sink;
	private final byte[] buffer;
	private int count;

	BlockEncoder(Cipher cipher, int blockSize, EncodedDataSink sink, int bufferSize) {
		this.cipher = cipher;
		this.sink = sink;
		this.buffer = new byte[Math.max(blockSize, bufferSize / blockSize * blockSize)];
	}

	void write(int b) throws GeneralSecurityException {
		buffer[count++] = (byte) b;
		if (count == buffer.length) {
			emit(false);
		}
	}

	void finish() throws GeneralSecurityException {
		emit(true);
	}

	private void emit(boolean last) throws GeneralSecurityException {
		byte[] out = cipher == null ? Arrays.copyOf(buffer, count)
				: last ? cipher.doFinal(buffer, 0, count) : cipher.update(buffer, 0, count);
		count = 0;
		if (out != null && out.length > 0) {
			sink.onEncoded(out, 0, out.length);
		}
	}
}
