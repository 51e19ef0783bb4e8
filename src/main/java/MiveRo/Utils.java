package MiveRo;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

/**
 * The metadata code's string and map helpers.
 */
public final class Utils {
	private Utils() {
	}

	public static boolean isEqual(String a, String b) {
		return StringUtil.isEqual(a, b);
	}

	public static boolean isNullOrEmpty(String s) {
		return StringUtil.isNullOrEmpty(s);
	}

	public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
		return StringUtil.startsWith(s, prefix, ignoreCase);
	}

	public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
		return StringUtil.endsWith(s, suffix, ignoreCase);
	}

	public static boolean contains(String[] items, String item, boolean ignoreCase) {
		return StringUtil.contains(items, item, ignoreCase);
	}

	public static boolean containsText(String s, String part, boolean ignoreCase) {
		return StringUtil.contains(s, part, ignoreCase);
	}

	public static boolean toBoolean(String s, boolean def) {
		return StringUtil.toBoolean(s, def);
	}

	public static int toInt(String s, int def) {
		return StringUtil.toInt(s, def);
	}

	public static Enumeration<String> keys(Map<String, ?> map) {
		return Collections.enumeration(map.keySet());
	}

	public static String[] toKeyArray(Map<String, ?> map) {
		return map.keySet().toArray(new String[0]);
	}

	public static String toLower(String s) {
		return s == null ? null : s.toLowerCase(Locale.ROOT);
	}

	public static String toText(Object o) {
		return StringUtil.valueOf(o);
	}
}
