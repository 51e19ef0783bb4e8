package MiveRo;

/**
 * PKCS#12 PBE parameters: SEQUENCE { salt OCTET STRING, iterations INTEGER }.
 */
class Pbes1Parameters {
	public byte[] salt = null;
	public int iterations = 0;

	public void decode(DerDecoder dec) {
		dec.beginSequence(0x30);
		salt = dec.readOctetString();
		iterations = dec.readInt();
		dec.endSequence();
	}
}
