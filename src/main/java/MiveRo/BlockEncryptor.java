package MiveRo;

/**
 * An encrypting {@link BlockTransform}.
 */
public abstract class BlockEncryptor extends BlockTransform {
	protected BlockEncryptor(byte[] iv, int inBlock, int outBlock, int mode, int padding, int bits) {
		super(true, iv, inBlock, outBlock, mode, padding, bits);
	}
}
