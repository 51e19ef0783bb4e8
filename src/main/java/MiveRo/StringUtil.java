package MiveRo;

import java.util.Locale;

/**
 * Null-safe string helpers. Comparisons ignore case unless told otherwise.
 */
public final class StringUtil {
	private StringUtil() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isNullOrEmpty(String s) {
		return isEmpty(s);
	}

	public static boolean isEqual(String a, String b) {
		return isEqual(a, b, true);
	}

	public static boolean isEqual(String a, String b, boolean ignoreCase) {
		if (a == null || b == null) {
			return a == b;
		}
		return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	public static boolean contains(String s, String part) {
		return contains(s, part, false);
	}

	public static boolean contains(String s, String part, boolean ignoreCase) {
		if (s == null || part == null) {
			return false;
		}
		return ignoreCase ? s.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT)) : s.contains(part);
	}

	public static boolean contains(String[] items, String item, boolean ignoreCase) {
		if (items != null) {
			for (String s : items) {
				if (isEqual(s, item, ignoreCase)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
		return s != null && prefix != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
		return s != null && suffix != null && s.length() >= suffix.length()
				&& s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
	}

	public static String coalesce(String a, String b) {
		return isEmpty(a) ? b : a;
	}

	public static String defaultIfEmpty(String a, String b) {
		return coalesce(a, b);
	}

	public static String replace(String s, String find, String with) {
		return s == null || isEmpty(find) ? s : s.replace(find, with);
	}

	public static String[] split(String s, String separator) {
		if (isEmpty(s)) {
			return new String[0];
		}
		return s.split(java.util.regex.Pattern.quote(separator), -1);
	}

	public static boolean toBoolean(String s, boolean def) {
		return isEmpty(s) ? def : "true".equalsIgnoreCase(s.trim()) || "1".equals(s.trim()) || "yes".equalsIgnoreCase(s.trim());
	}

	public static int toInt(String s, int def) {
		try {
			return isEmpty(s) ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static int parseInt(String s, int def) throws DriverException {
		try {
			return isEmpty(s) ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			throw ErrorFactory.wrap(e, Messages.get("Unable to cast [{0}] to an integer.", s));
		}
	}

	public static String normalize(String s) {
		return s == null ? null : s.toLowerCase(Locale.ROOT);
	}

	public static String valueOf(Object o) {
		return o == null ? null : String.valueOf(o);
	}

	public static String getExceptionMessage(Throwable t) {
		return t.getMessage() != null ? t.getMessage() : t.getClass().getName();
	}
}
