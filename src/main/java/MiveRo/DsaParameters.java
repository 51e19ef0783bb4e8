package MiveRo;

import java.math.BigInteger;

/**
 * The domain parameters of OID 1.2.840.10046.2.1 (X9.42 dhpublicnumber):
 * SEQUENCE { p, g, q, j OPTIONAL, validationParms OPTIONAL (kept raw) }.
 */
class DsaParameters {
	public BigInteger p, g, q, j;
	public byte[] validationParms = null;

	public void decode(DerDecoder dec) {
		dec.beginSequence(0x30);
		p = dec.readBigInteger();
		g = dec.readBigInteger();
		q = dec.readBigInteger();
		if (dec.hasMore() && dec.peekTag() == 0x02) {
			j = dec.readBigInteger();
		}
		if (dec.hasMore()) {
			validationParms = dec.readRaw();
		}
		dec.endSequence();
	}

	public void encode(DerEncoder enc) {
		enc.beginSequence(0x30);
		enc.writeInteger(p);
		enc.writeInteger(g);
		enc.writeInteger(q);
		if (j != null) {
			enc.writeInteger(j);
		}
		if (validationParms != null) {
			enc.writeRaw(validationParms);
		}
		enc.endSequence();
	}
}
