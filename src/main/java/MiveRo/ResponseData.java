package MiveRo;

/**
 * OCSP ResponseBytes (RFC 6960): SEQUENCE { responseType OID, response OCTET STRING }.
 */
class ResponseData {
	public String responseType = "";
	public byte[] response = null;

	ResponseData() {
	}

	public void decode(DerDecoder dec) {
		dec.beginSequence(0x30);
		responseType = dec.readOid();
		response = dec.readOctetString();
		dec.endSequence();
	}
}
