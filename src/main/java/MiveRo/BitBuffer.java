package MiveRo;

/**
 * Writes bits in deflate order (each value least significant bit first) and queues whole bytes.
 */
class BitBuffer {
	/** Bits in the partial byte, 0 to 7. */
	int pendingBits;
	private int partial;
	private final ByteArrayBuffer queue = new ByteArrayBuffer();

	void reset() {
		pendingBits = 0;
		partial = 0;
		queue.clear();
	}

	boolean isEmpty() {
		return queue.size() == 0 && pendingBits == 0;
	}

	void putBits(int value, int count) {
		for (int i = 0; i < count; i++) {
			partial |= ((value >> i) & 1) << pendingBits;
			if (++pendingBits == 8) {
				queue.append(new byte[] { (byte) partial });
				partial = 0;
				pendingBits = 0;
			}
		}
	}

	/**
	 * Pads the partial byte with zero bits.
	 */
	void alignToByte() {
		if (pendingBits > 0) {
			putBits(0, 8 - pendingBits);
		}
	}

	/**
	 * Moves up to length queued bytes into the buffer.
	 * @return the number of bytes moved
	 */
	int transfer(byte[] buffer, int offset, int length) {
		int n = Math.min(length, queue.size());
		for (int i = 0; i < n; i++) {
			buffer[offset + i] = queue.byteAt(i);
		}
		if (n > 0) {
			queue.removeRange(0, n - 1);
		}
		return n;
	}
}
