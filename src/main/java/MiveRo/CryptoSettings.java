package MiveRo;

/**
 * Process-wide cipher settings, read when a cipher factory is constructed.
 */
public class CryptoSettings {
	/** Lets CAST-128 take keys from 40 bits instead of 112. */
	public static boolean allowWeakKeys = false;
}
