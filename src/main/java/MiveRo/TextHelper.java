package MiveRo;

/**
 * Name comparisons of the relation code; forwards to StringUtil.
 */
public final class TextHelper {
	private TextHelper() {
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return StringUtil.isEqual(a, b);
	}

	public static boolean isEqual(String a, String b, boolean ignoreCase) {
		return StringUtil.isEqual(a, b, ignoreCase);
	}
}
