/*
 * Configures a block cipher factory with a 128-bit default key, a 64-bit block and a 64-bit nonce,
 * and builds separate decrypting and encrypting transforms from a caller's key and nonce. Random
 * keys and nonces are sized from the bit fields (16 and 8 bytes) and stored through setKey and
 * setNonce.
 */
package MiveRo;

public class AesCipherFactory extends BlockCipherFactory {
	public AesCipherFactory() {
		// The smallest accepted key drops from 112 to 40 bits only when weak keys are allowed;
		// sizes step by 8 bits up to 128.
		keySizes = new SizeRange[] { new SizeRange(CryptoSettings.allowWeakKeys ? 40 : 112, 128, 8) };
		blockSizes = new SizeRange[] { new SizeRange(64, 64, 0) };
		nonceBits = 64;
		blockBits = 64;
		keyBits = 128;
		cipherMode = 1;
		paddingMode = 1;
	}

	@Override
	public CipherTransform createDecryptor(byte[] key, byte[] nonce) throws CryptoException {
		return new CipherWrapper(key, nonce, cipherMode, paddingMode, blockBits);
	}

	@Override
	public CipherTransform createEncryptor(byte[] key, byte[] nonce) throws CryptoException {
		return new EncryptingCipher(key, nonce, cipherMode, paddingMode, blockBits);
	}

	@Override
	public void setRandomKey() throws CryptoException {
		setKey(RandomBytes.generate(keyBits / 8));
	}

	@Override
	public void setRandomNonce() throws CryptoException {
		setNonce(RandomBytes.generate(nonceBits / 8));
	}

	@Override
	public void setKey(byte[] key) throws CryptoException {
		super.setKey(key);
	}
}
