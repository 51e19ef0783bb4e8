package MiveRo;

/**
 * Base of the cipher factories: key and block sizes, the current key and nonce, and the transforms.
 */
public abstract class BlockCipherFactory {
	protected SizeRange[] keySizes;
	protected SizeRange[] blockSizes;
	protected int keyBits;
	protected int blockBits;
	protected int nonceBits;
	/** 0 = CBC, 1 = ECB, 3 = CFB, 4 = OFB. */
	protected int cipherMode;
	/** 0 = PKCS#5/7, 1 = none. */
	protected int paddingMode;
	private byte[] key;
	private byte[] nonce;

	public abstract CipherTransform createEncryptor(byte[] key, byte[] nonce) throws CryptoException;

	public abstract CipherTransform createDecryptor(byte[] key, byte[] nonce) throws CryptoException;

	public abstract void setRandomKey() throws CryptoException;

	public abstract void setRandomNonce() throws CryptoException;

	public void setCipherMode(int cipherMode) {
		this.cipherMode = cipherMode;
	}

	public void setPaddingMode(int paddingMode) {
		this.paddingMode = paddingMode;
	}

	public void setKey(byte[] key) throws CryptoException {
		if (!SizeRange.contains(keySizes, key.length * 8)) {
			throw new CryptoException("Invalid key size: " + key.length * 8 + " bits.");
		}
		this.key = key.clone();
	}

	public byte[] getKey() {
		return key;
	}

	public void setNonce(byte[] nonce) {
		this.nonce = nonce.clone();
	}

	public byte[] getNonce() {
		return nonce;
	}
}
