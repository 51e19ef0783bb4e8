package MiveRo;

/**
 * A cipher in one direction: whole blocks through transformBlock, the rest through transformFinalBlock.
 */
public interface CipherTransform {
	byte[] transformBlock(byte[] in, int off, int len) throws Exception;

	byte[] transformFinalBlock(byte[] in, int off, int len) throws Exception;
}
