package MiveRo;

import org.bouncycastle.crypto.engines.CAST5Engine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The CAST-128 (RFC 2144) encryptor, the twin of {@link CipherWrapper}; the cipher is BouncyCastle's.
 */
class EncryptingCipher extends BlockEncryptor {
	private final CAST5Engine engine = new CAST5Engine();

	EncryptingCipher(byte[] key, byte[] iv, int mode, int padding, int bits) {
		super(iv, 8, 8, mode, padding, bits);
		engine.init(true, new KeyParameter(key));
		this.canTransformMultipleBlocks = true;
		this.canReuseTransform = true;
	}

	@Override
	protected void processBlock() {
		engine.processBlock(this.block, 0, this.block, 0);
	}
}
