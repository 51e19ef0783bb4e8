package MiveRo;

import java.util.Arrays;

class ByteUtil {
	static byte[] copyRange(byte[] buffer, int offset, int length) {
		return Arrays.copyOfRange(buffer, offset, offset + length);
	}
}
