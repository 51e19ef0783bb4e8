package MiveRo;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Runs a block cipher in a chaining mode (0 = CBC, 1 = ECB, 3 = CFB, 4 = OFB) with padding
 * 0 = PKCS#5/7 or 1 = none. Subclasses cipher {@link #block} in place in processBlock().
 * CFB and OFB always run the forward cipher; their last segment may be partial.
 * After the final block the transform starts again from the IV.
 */
public abstract class BlockTransform implements CipherTransform {
	protected int mode;
	/** The block being ciphered; an authenticated subclass may replace it with output of another length. */
	protected byte[] block;
	protected boolean canTransformMultipleBlocks;
	protected boolean canReuseTransform;
	protected boolean authenticated;
	private final boolean encrypting;
	private final byte[] iv;
	private final int blockSize;
	private final int segment;
	private final boolean padded;
	private byte[] register;
	/** Decrypting with padding: the last block, kept back until the final call. */
	private byte[] held = SystemInfo.EMPTY_BYTES;

	protected BlockTransform(boolean encrypting, byte[] iv, int inBlock, int outBlock, int mode, int padding, int feedbackBits) {
		this.encrypting = encrypting;
		this.iv = iv;
		this.blockSize = inBlock;
		this.mode = mode;
		this.segment = feedbackBits / 8;
		this.padded = padding == 0 && (mode == 0 || mode == 1);
		this.register = iv == null ? null : iv.clone();
	}

	protected abstract void processBlock() throws Exception;

	@Override
	public byte[] transformBlock(byte[] in, int off, int len) throws Exception {
		check(len);
		byte[] data = join(in, off, len);
		int keep = padded && !encrypting ? Math.min(blockSize, data.length) : 0;
		held = Arrays.copyOfRange(data, data.length - keep, data.length);
		return run(data, data.length - keep);
	}

	@Override
	public byte[] transformFinalBlock(byte[] in, int off, int len) throws Exception {
		byte[] data = join(in, off, len);
		held = SystemInfo.EMPTY_BYTES;
		if (padded && encrypting) {
			int pad = blockSize - data.length % blockSize;
			data = Arrays.copyOf(data, data.length + pad);
			Arrays.fill(data, data.length - pad, data.length, (byte) pad);
		}
		check(mode == 3 || mode == 4 ? 0 : data.length);
		byte[] out = run(data, data.length);
		register = iv == null ? null : iv.clone();
		if (padded && !encrypting) {
			int pad = out.length == 0 ? 0 : out[out.length - 1] & 0xFF;
			boolean valid = pad >= 1 && pad <= blockSize;
			for (int i = 1; valid && i <= pad; i++) {
				valid = out[out.length - i] == (byte) pad;
			}
			if (!valid) {
				throw new CryptoException("Invalid padding.");
			}
			out = Arrays.copyOf(out, out.length - pad);
		}
		return out;
	}

	private void check(int len) throws CryptoException {
		if (mode != 0 && mode != 1 && mode != 3 && mode != 4) {
			throw new CryptoException("Unsupported cipher mode: " + mode);
		}
		if (mode != 1 && (iv == null || iv.length != blockSize)) {
			throw new CryptoException("IV must be " + blockSize + " bytes.");
		}
		if (len % blockSize != 0) {
			throw new CryptoException("Data length is not a multiple of the block size.");
		}
	}

	private byte[] join(byte[] in, int off, int len) {
		byte[] data = Arrays.copyOf(held, held.length + len);
		System.arraycopy(in, off, data, held.length, len);
		return data;
	}

	private byte[] run(byte[] data, int len) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		boolean stream = mode == 3 || mode == 4;
		for (int p = 0; p < len; p += stream ? segment : blockSize) {
			int n = Math.min(stream ? segment : blockSize, len - p);
			byte[] in = Arrays.copyOfRange(data, p, p + n);
			if (stream) {
				block = register.clone();
				processBlock();
				byte[] o = in.clone();
				xor(o, block);
				byte[] feed = mode == 4 ? block : encrypting ? o : in;
				System.arraycopy(register, n, register, 0, blockSize - n);
				System.arraycopy(feed, 0, register, blockSize - n, n);
				out.write(o);
			} else {
				block = in.clone();
				if (mode == 0 && encrypting) {
					xor(block, register);
				}
				processBlock();
				if (mode == 0) {
					if (!encrypting) {
						xor(block, register);
					}
					register = encrypting ? block.clone() : in;
				}
				out.write(block);
			}
		}
		return out.toByteArray();
	}

	private static void xor(byte[] target, byte[] with) {
		for (int i = 0; i < target.length; i++) {
			target[i] ^= with[i];
		}
	}
}
