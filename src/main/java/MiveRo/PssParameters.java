package MiveRo;

import java.math.BigInteger;
import java.util.Arrays;
import org.bouncycastle.util.encoders.Hex;

/**
 * RSASSA-PSS-params (RFC 4055): [0] hash (sha1), [1] mask generation (mgf1 with sha1), [2] salt length (20),
 * [3] trailer field (1). Only values other than these defaults are written.
 */
class PssParameters {
	private static final byte[] SHA1 = Hex.decode("300906052B0E03021A0500");
	private static final byte[] MGF1_SHA1 = Hex.decode("301606092A864886F70D010108300906052B0E03021A0500");

	public AlgorithmIdentifier hashAlgorithm = identifier(SHA1);
	public AlgorithmIdentifier maskGenAlgorithm = identifier(MGF1_SHA1);
	public int saltLength = 20;
	public int trailerField = 1;

	public void decode(DerDecoder dec) {
		dec.beginSequence(0x30);
		if (dec.hasMore() && dec.peekTag() == 0xA0) {
			dec.beginSequence(0xA0);
			hashAlgorithm = new AlgorithmIdentifier();
			hashAlgorithm.decode(dec);
			dec.endSequence();
		}
		if (dec.hasMore() && dec.peekTag() == 0xA1) {
			dec.beginSequence(0xA1);
			maskGenAlgorithm = new AlgorithmIdentifier();
			maskGenAlgorithm.decode(dec);
			dec.endSequence();
		}
		if (dec.hasMore() && dec.peekTag() == 0xA2) {
			dec.beginSequence(0xA2);
			saltLength = dec.readInt();
			dec.endSequence();
		}
		if (dec.hasMore() && dec.peekTag() == 0xA3) {
			dec.beginSequence(0xA3);
			trailerField = dec.readInt();
			dec.endSequence();
		}
		dec.endSequence();
	}

	public void encode(DerEncoder enc) {
		enc.beginSequence(0x30);
		writeIdentifier(enc, 0xA0, hashAlgorithm, SHA1);
		writeIdentifier(enc, 0xA1, maskGenAlgorithm, MGF1_SHA1);
		writeInt(enc, 0xA2, saltLength, 20);
		writeInt(enc, 0xA3, trailerField, 1);
		enc.endSequence();
	}

	private static AlgorithmIdentifier identifier(byte[] der) {
		AlgorithmIdentifier id = new AlgorithmIdentifier();
		id.decode(new DerDecoder(der));
		return id;
	}

	private static void writeIdentifier(DerEncoder enc, int tag, AlgorithmIdentifier id, byte[] dflt) {
		DerEncoder e = new DerEncoder();
		id.encode(e);
		byte[] der = e.toByteArray();
		if (!Arrays.equals(der, dflt)) {
			enc.beginSequence(tag);
			enc.writeRaw(der);
			enc.endSequence();
		}
	}

	private static void writeInt(DerEncoder enc, int tag, int value, int dflt) {
		if (value != dflt) {
			enc.beginSequence(tag);
			enc.writeInteger(BigInteger.valueOf(value));
			enc.endSequence();
		}
	}
}
