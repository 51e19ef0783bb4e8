package MiveRo;

import java.security.MessageDigest;
import java.util.Arrays;
import org.bouncycastle.crypto.engines.ChaCha7539Engine;
import org.bouncycastle.crypto.engines.ChaChaEngine;
import org.bouncycastle.crypto.engines.Salsa20Engine;
import org.bouncycastle.crypto.macs.Poly1305;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.Pack;

/**
 * ChaCha20-Poly1305 (RFC 8439) over BouncyCastle's ChaCha20 and Poly1305, with a settable start counter:
 * keystream block startCounter makes the Poly1305 key and the payload starts at the next block
 * (counter 0 is exactly RFC 8439). A 12-byte nonce uses the 32-bit counter, an 8-byte one the 64-bit counter.
 * With ivInclusive the ciphertext is prefixed with the nonce, and a decryptor takes the nonce from there.
 * A decryptor hands out the plaintext of whole blocks before the tag is checked in doFinal.
 */
class ChaCha20Poly1305Engine {
	private byte[] key;
	private byte[] nonce;
	private byte[] aad;
	private byte[] tag;
	private int tagLength;
	private long startCounter;
	private boolean encrypting;
	private boolean ivInclusive;
	private int ivLength;
	private Salsa20Engine cipher;
	private Poly1305 mac;
	private long length;

	void init(byte[] key, byte[] nonce, byte[] aad, byte[] tag, int tagLength, long startCounter, boolean encrypting) throws CryptoException {
		if (key == null || key.length != 32) {
			throw new CryptoException("Key must be 256 bits.");
		}
		this.key = key.clone();
		this.nonce = nonce.clone();
		this.aad = aad == null ? SystemInfo.EMPTY_BYTES : aad.clone();
		this.tag = tag;
		this.tagLength = tagLength;
		this.startCounter = startCounter;
		this.encrypting = encrypting;
		this.cipher = null;
	}

	void reinit(byte[] key, byte[] nonce, byte[] aad, int startCounter) throws CryptoException {
		init(key, nonce, aad, tag, tagLength, startCounter, encrypting);
	}

	void setIvInclusive(boolean ivInclusive) {
		this.ivInclusive = ivInclusive;
	}

	void setIvLength(int ivLength) {
		this.ivLength = ivLength;
	}

	byte[] getTag() {
		return tag;
	}

	void setTag(byte[] tag) {
		this.tag = tag;
	}

	byte[] encryptBlock(byte[] in) throws CryptoException {
		return process(in);
	}

	byte[] decryptBlock(byte[] in) throws CryptoException {
		return process(in);
	}

	byte[] doFinal(byte[] in, int off, int len) throws CryptoException {
		byte[] out = process(Arrays.copyOfRange(in, off, off + len));
		byte[] block = new byte[16];
		mac.update(block, 0, (int) (-length & 15));
		Pack.longToLittleEndian(aad.length, block, 0);
		Pack.longToLittleEndian(length, block, 8);
		mac.update(block, 0, 16);
		mac.doFinal(block, 0);
		byte[] computed = Arrays.copyOf(block, tagLength);
		cipher = null;
		if (encrypting) {
			tag = computed;
		} else if (tag == null) {
			throw new CryptoException("Tag is not set.");
		} else if (!MessageDigest.isEqual(tag, computed)) {
			throw new CryptoException("Authentication tag mismatch.");
		}
		return out;
	}

	private byte[] process(byte[] in) throws CryptoException {
		byte[] prefix = SystemInfo.EMPTY_BYTES;
		if (cipher == null) {
			byte[] iv = nonce;
			if (ivInclusive && encrypting) {
				prefix = nonce;
			} else if (ivInclusive) {
				int n = ivLength == 0 ? nonce.length : ivLength;
				iv = Arrays.copyOf(in, n);
				in = Arrays.copyOfRange(in, n, in.length);
			}
			start(iv);
		}
		byte[] out = Arrays.copyOf(prefix, prefix.length + in.length);
		if (!encrypting) {
			mac.update(in, 0, in.length);
		}
		cipher.processBytes(in, 0, in.length, out, prefix.length);
		if (encrypting) {
			mac.update(out, prefix.length, in.length);
		}
		length += in.length;
		return out;
	}

	private void start(byte[] iv) throws CryptoException {
		if (iv.length == 12) {
			cipher = new ChaCha7539Engine();
		} else if (iv.length == 8) {
			cipher = new ChaChaEngine();
		} else {
			throw new CryptoException("Nonce must be 8 or 12 bytes.");
		}
		cipher.init(true, new ParametersWithIV(new KeyParameter(key), iv));
		cipher.seekTo(64 * startCounter);
		byte[] polyKey = new byte[64];
		cipher.processBytes(polyKey, 0, 64, polyKey, 0);
		mac = new Poly1305();
		mac.init(new KeyParameter(polyKey, 0, 32));
		mac.update(aad, 0, aad.length);
		mac.update(new byte[16], 0, -aad.length & 15);
		length = 0;
	}
}
