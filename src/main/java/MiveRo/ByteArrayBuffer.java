package MiveRo;

import java.util.Arrays;

/**
 * A growable byte array.
 */
class ByteArrayBuffer {
	private byte[] data = new byte[64];
	private int size;

	void append(byte[] bytes) {
		appendRange(bytes, 0, bytes.length);
	}

	void appendRange(byte[] bytes, int start, int length) {
		if (size + length > data.length) {
			data = Arrays.copyOf(data, Math.max(2 * data.length, size + length));
		}
		System.arraycopy(bytes, start, data, size, length);
		size += length;
	}

	int size() {
		return size;
	}

	byte byteAt(int index) {
		return data[index];
	}

	/**
	 * Removes the bytes from first to last, both included.
	 */
	void removeRange(int first, int last) {
		System.arraycopy(data, last + 1, data, first, size - last - 1);
		size -= last - first + 1;
	}

	void clear() {
		size = 0;
	}
}
