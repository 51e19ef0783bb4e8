package MiveRo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * An ASN.1 element: an identifier octet (nodeType) with either children (constructed) or content (primitive).
 */
class Asn1Node {
	protected int nodeType = 0x30;
	protected int bodyLength;
	private final List<Asn1Node> children = new ArrayList<>();
	private byte[] content = SystemInfo.EMPTY_BYTES;

	Asn1Node() {
	}

	private Asn1Node(int nodeType, byte[] content) {
		this.nodeType = nodeType;
		this.content = content;
	}

	/** The tag number, 0..30. */
	protected static int typeFor(long number) {
		if (number < 0 || number > 30) {
			throw new IllegalArgumentException("ASN.1 tag number out of range: " + number);
		}
		return (int) number;
	}

	public void setType(int number) {
		nodeType = (nodeType & 0xE0) | number;
	}

	public void setTagClass(int tagClass) {
		nodeType = (tagClass & 0xC0) | (nodeType & 0x3F);
	}

	private boolean isConstructed() {
		return (nodeType & 0x20) != 0;
	}

	public Asn1Node getElement(int index) {
		return index < children.size() ? children.get(index) : null;
	}

	public boolean hasElement(int index) {
		Asn1Node node = getElement(index);
		return node != null && !node.isEmpty();
	}

	public void setElement(Asn1Node node, int index) {
		while (children.size() <= index) {
			children.add(new Asn1Node());
		}
		children.set(index, node);
	}

	/** A constructed node without any non-empty child. */
	public boolean isEmpty() {
		return isConstructed() && children.stream().allMatch(Asn1Node::isEmpty);
	}

	/** Copies the children and content of another node, keeping this node's tag. */
	public void copyFrom(Asn1Node other) {
		children.clear();
		for (Asn1Node child : other.children) {
			Asn1Node copy = new Asn1Node(child.nodeType, child.content);
			copy.copyFrom(child);
			children.add(copy);
		}
		content = other.content.clone();
		bodyLength = other.bodyLength;
	}

	public static Asn1Node encodeOid(String oid) {
		return new Asn1Node(0x06, DerEncoder.oidBytes(oid));
	}

	public static Asn1Node encodeText(String text) {
		return new Asn1Node(0x0C, text.getBytes(StandardCharsets.UTF_8));
	}

	public static String readOid(Asn1Node node, String dflt) {
		return node != null && node.nodeType == 0x06 ? DerDecoder.oidText(node.content) : dflt;
	}

	public static String readText(Asn1Node node, String dflt) {
		Charset charset = node == null ? null : switch (node.nodeType) {
			case 0x0C, 0x04 -> StandardCharsets.UTF_8;
			case 0x13, 0x16, 0x1A -> StandardCharsets.ISO_8859_1;
			case 0x1E -> StandardCharsets.UTF_16BE;
			default -> null;
		};
		return charset == null ? dflt : new String(node.content, charset);
	}

	/** Each child SEQUENCE { OID, ..., OCTET STRING } as OID to the octets. */
	public static Hashtable toHashtable(Asn1Node node) {
		Hashtable<String, byte[]> table = new Hashtable<>();
		if (node != null) {
			for (Asn1Node entry : node.children) {
				int last = entry.children.size() - 1;
				if (last > 0 && entry.children.get(last).nodeType == 0x04) {
					table.put(readOid(entry.children.get(0), ""), entry.children.get(last).content);
				}
			}
		}
		return table;
	}

	/** Reads this node from buffer at offset; returns the offset after it. */
	public int parse(byte[] buffer, int offset) {
		DerDecoder in = new DerDecoder(buffer, offset);
		nodeType = in.peekTag();
		bodyLength = in.readHeader(-1);
		return parseBody(buffer, in.position());
	}

	protected int parseBody(byte[] buffer, int offset) {
		children.clear();
		if (isConstructed()) {
			for (int p = offset; p < offset + bodyLength; ) {
				Asn1Node child = new Asn1Node();
				p = child.parse(buffer, p);
				children.add(child);
			}
		} else {
			content = Arrays.copyOfRange(buffer, offset, offset + bodyLength);
		}
		return offset + bodyLength;
	}

	public void writeTo(DerEncoder out) {
		if (!isConstructed()) {
			out.writeRaw(content, nodeType);
			return;
		}
		out.beginSequence(nodeType);
		for (Asn1Node child : children) {
			if (!child.isEmpty()) {
				child.writeTo(out);
			}
		}
		out.endSequence();
	}
}
