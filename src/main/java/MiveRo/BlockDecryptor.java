package MiveRo;

/**
 * A decrypting {@link BlockTransform}.
 */
public abstract class BlockDecryptor extends BlockTransform {
	protected BlockDecryptor(byte[] iv, int inBlock, int outBlock, int mode, int padding, int bits) {
		super(false, iv, inBlock, outBlock, mode, padding, bits);
	}
}
