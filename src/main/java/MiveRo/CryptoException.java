package MiveRo;

/**
 * A checked cipher failure: bad key or nonce size, bad data length, tag mismatch.
 */
public class CryptoException extends Exception {
	public CryptoException(String message) {
		super(message);
	}
}
