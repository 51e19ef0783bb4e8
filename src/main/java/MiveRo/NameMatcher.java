package MiveRo;

/**
 * Matches table and operation names, ignoring case.
 */
public final class NameMatcher {
	private NameMatcher() {
	}

	public static boolean matches(String name, String other) {
		return StringUtil.isEqual(name, other);
	}

	public static boolean startsWith(String name, String prefix, boolean ignoreCase) {
		return StringUtil.startsWith(name, prefix, ignoreCase);
	}
}
