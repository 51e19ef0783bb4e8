package MiveRo;

/**
 * EDI helpers for the segment syntax checks.
 */
public final class EdiUtil {
	private EdiUtil() {
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * The leading digits of a version as a number: "00401" is 401; none is 0.
	 */
	public static int parseVersion(String version) {
		int i = 0;
		while (version != null && i < version.length() && Character.isDigit(version.charAt(i))) {
			i++;
		}
		return i == 0 ? 0 : Integer.parseInt(version.substring(0, i));
	}

	public static boolean sameTag(String tag, String other) {
		return StringUtil.isEqual(tag, other);
	}

	public static ComponentException missingElement(int position, String name) {
		return new ComponentException(1101, "Segment " + position + ": missing required element '" + name + "'.");
	}
}
