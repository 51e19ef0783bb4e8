package MiveRo;

import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * Reads DER: tags are whole identifier octets, sequences (and explicit tags) are entered and left.
 * Errors are IllegalArgumentExceptions.
 */
public class DerDecoder {
	private final byte[] buf;
	private int pos;
	private int end;
	private int mark;
	private final Deque<Integer> ends = new ArrayDeque<>();

	public DerDecoder(byte[] buf) {
		this(buf, 0);
	}

	DerDecoder(byte[] buf, int pos) {
		this.buf = buf;
		this.pos = pos;
		this.end = buf.length;
	}

	int position() {
		return pos;
	}

	public void markStart() {
		mark = pos;
	}

	public byte[] getMarkedBytes() {
		return Arrays.copyOfRange(buf, mark, pos);
	}

	public boolean hasMore() {
		return pos < end;
	}

	public int peekTag() {
		if (pos >= end) {
			throw new IllegalArgumentException("DER: no more data.");
		}
		int tag = buf[pos] & 0xFF;
		if ((tag & 0x1F) == 0x1F) {
			throw new IllegalArgumentException("DER: high tag numbers are not supported.");
		}
		return tag;
	}

	/** Reads the identifier and length; returns the content length, pos at the content. tag -1 takes any. */
	int readHeader(int tag) {
		int found = peekTag();
		if (tag >= 0 && found != tag) {
			throw new IllegalArgumentException("DER: expected tag " + tag + ", found " + found + ".");
		}
		pos++;
		int len = pos < end ? buf[pos++] & 0xFF : -1;
		if (len > 0x80 && len <= 0x84) {
			int n = len & 0x7F;
			len = 0;
			for (int i = 0; i < n && pos < end; i++) {
				len = (len << 8) | (buf[pos++] & 0xFF);
			}
		} else if (len >= 0x80) {
			throw new IllegalArgumentException("DER: unsupported length.");
		}
		if (len < 0 || len > end - pos) {
			throw new IllegalArgumentException("DER: truncated.");
		}
		return len;
	}

	private byte[] content(int tag) {
		int len = readHeader(tag);
		pos += len;
		return Arrays.copyOfRange(buf, pos - len, pos);
	}

	public void beginSequence(int tag) {
		int len = readHeader(tag);
		ends.push(end);
		end = pos + len;
	}

	public void endSequence() {
		pos = end;
		end = ends.pop();
	}

	public void enterSequence() {
		beginSequence(0x30);
	}

	public void exitSequence() {
		endSequence();
	}

	public void enterExplicit(int tag) {
		beginSequence(tag);
	}

	public void exitExplicit() {
		endSequence();
	}

	public String readOid() {
		return oidText(content(0x06));
	}

	public void readNull() {
		content(0x05);
	}

	/** The whole next element, identifier and length included. */
	public byte[] readRaw() {
		int start = pos;
		int len = readHeader(-1);
		pos += len;
		return Arrays.copyOfRange(buf, start, pos);
	}

	public int readEnumerated() {
		return new BigInteger(content(0x0A)).intValue();
	}

	/** An integer under any primitive tag. */
	public int readInt() {
		return new BigInteger(content(-1)).intValue();
	}

	public BigInteger readBigInteger() {
		return new BigInteger(content(0x02));
	}

	public byte[] readOctetString() {
		return content(0x04);
	}

	/** The dotted text of OBJECT IDENTIFIER content. */
	static String oidText(byte[] body) {
		StringBuilder text = new StringBuilder();
		BigInteger arc = BigInteger.ZERO;
		for (byte b : body) {
			arc = arc.shiftLeft(7).or(BigInteger.valueOf(b & 0x7F));
			if ((b & 0x80) == 0) {
				if (text.length() == 0) {
					int first = Math.min(arc.divide(BigInteger.valueOf(40)).intValue(), 2);
					text.append(first).append('.').append(arc.subtract(BigInteger.valueOf(40L * first)));
				} else {
					text.append('.').append(arc);
				}
				arc = BigInteger.ZERO;
			}
		}
		return text.toString();
	}
}
