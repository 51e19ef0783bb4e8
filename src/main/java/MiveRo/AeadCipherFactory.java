package MiveRo;

/**
 * Base of the authenticated cipher factories: adds the tag size and transforms that take associated data.
 */
public abstract class AeadCipherFactory extends BlockCipherFactory {
	protected SizeRange[] tagSizes;
	private int tagBits;

	public void setTagBits(int bits) throws CryptoException {
		if (!SizeRange.contains(tagSizes, bits)) {
			throw new CryptoException("Invalid tag size: " + bits + " bits.");
		}
		tagBits = bits;
	}

	/** The tag length in bytes. */
	public int getTagLength() {
		return tagBits / 8;
	}

	public abstract AeadTransform createEncryptor(byte[] key, byte[] nonce, byte[] aad) throws CryptoException;

	public abstract AeadTransform createDecryptor(byte[] key, byte[] nonce, byte[] aad, byte[] tag) throws CryptoException;

	@Override
	public CipherTransform createEncryptor(byte[] key, byte[] nonce) throws CryptoException {
		return createEncryptor(key, nonce, null);
	}

	@Override
	public CipherTransform createDecryptor(byte[] key, byte[] nonce) throws CryptoException {
		return createDecryptor(key, nonce, null, null);
	}
}
