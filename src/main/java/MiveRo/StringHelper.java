package MiveRo;

/**
 * String helpers of the request handler; forwards to StringUtil.
 */
public final class StringHelper {
	private StringHelper() {
	}

	public static boolean isNullOrEmpty(String s) {
		return StringUtil.isNullOrEmpty(s);
	}

	public static boolean areEqual(String a, String b) {
		return StringUtil.isEqual(a, b);
	}

	public static boolean contains(String s, String part, boolean ignoreCase) {
		return StringUtil.contains(s, part, ignoreCase);
	}

	public static String replace(String s, String find, String with) {
		return StringUtil.replace(s, find, with);
	}

	public static String getExceptionMessage(Throwable t) {
		return StringUtil.getExceptionMessage(t);
	}

	public static int parseInt(String s, int def) throws DriverException {
		return StringUtil.parseInt(s, def);
	}
}
