package MiveRo;

/**
 * PBES2-params (RFC 8018): SEQUENCE { keyDerivationFunc, encryptionScheme }.
 */
class Pbes2Parameters {
	public AlgorithmIdentifier keyDerivationFunc = new AlgorithmIdentifier();
	public AlgorithmIdentifier encryptionScheme = new AlgorithmIdentifier();

	public void decode(DerDecoder dec) {
		dec.beginSequence(0x30);
		keyDerivationFunc.decode(dec);
		encryptionScheme.decode(dec);
		dec.endSequence();
	}

	public void encode(DerEncoder enc) {
		enc.beginSequence(0x30);
		keyDerivationFunc.encode(enc);
		encryptionScheme.encode(enc);
		enc.endSequence();
	}
}
