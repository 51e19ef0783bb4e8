package MiveRo;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes DER. A sequence (or any constructed tag) collects its content until endSequence().
 */
public class DerEncoder {
	private final Deque<ByteArrayOutputStream> open = new ArrayDeque<>();
	private final Deque<Integer> tags = new ArrayDeque<>();
	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	public void beginSequence(int tag) {
		open.push(out);
		tags.push(tag);
		out = new ByteArrayOutputStream();
	}

	public void endSequence() {
		byte[] body = out.toByteArray();
		out = open.pop();
		writeRaw(body, tags.pop());
	}

	public void writeOid(String oid) {
		writeRaw(oidBytes(oid), 0x06);
	}

	public void writeNull() {
		writeRaw(SystemInfo.EMPTY_BYTES, 0x05);
	}

	public void writeInteger(BigInteger value) {
		writeRaw(value.toByteArray(), 0x02);
	}

	/** Writes an encoded element as it is. */
	public void writeRaw(byte[] tlv) {
		out.writeBytes(tlv);
	}

	/** Writes tag, length and body. */
	public void writeRaw(byte[] body, int tag) {
		out.write(tag);
		int n = body.length < 0x80 ? 0 : body.length < 0x100 ? 1 : body.length < 0x10000 ? 2 : body.length < 0x1000000 ? 3 : 4;
		out.write(n == 0 ? body.length : 0x80 | n);
		for (int i = n - 1; i >= 0; i--) {
			out.write(body.length >>> (8 * i));
		}
		out.writeBytes(body);
	}

	public byte[] toByteArray() {
		if (!open.isEmpty()) {
			throw new IllegalStateException("DER: a sequence is still open.");
		}
		return out.toByteArray();
	}

	/** The OBJECT IDENTIFIER content of dotted text. */
	static byte[] oidBytes(String oid) {
		String[] parts = oid.split("\\.");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 1; i < parts.length; i++) {
			BigInteger arc = new BigInteger(parts[i]);
			if (i == 1) {
				arc = arc.add(BigInteger.valueOf(40L * Integer.parseInt(parts[0])));
			}
			for (int shift = (arc.bitLength() - 1) / 7 * 7; shift >= 0; shift -= 7) {
				body.write(arc.shiftRight(shift).intValue() & 0x7F | (shift > 0 ? 0x80 : 0));
			}
		}
		return body.toByteArray();
	}
}
