package MiveRo;

/**
 * A transform that also makes (encrypting) or checks (decrypting) an authentication tag.
 */
public interface AeadTransform extends CipherTransform {
	byte[] getTag();

	void setTag(byte[] tag);

	default void reinit(byte[] key, byte[] nonce, byte[] aad, int startCounter) throws CryptoException {
		throw new CryptoException("This transform cannot be re-initialised.");
	}
}
