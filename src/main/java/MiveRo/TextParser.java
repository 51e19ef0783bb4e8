package MiveRo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Normalizes text: splits it on the separator ("" = one element), strips each element's prefix and suffix,
 * trims, unescapes and lower-cases it, reports each to the listener and joins the kept ones.
 */
class TextParser extends ParserBase {
	public boolean configuring;
	private final ParseListener events;
	private boolean strict, escaping;

	TextParser(ParseListener events, Object owner) {
		this.events = events;
	}

	public void setStrict(boolean v) { strict = v; }
	public void setEscaping(boolean v) { escaping = v; }

	public String convert(String text) {
		String[] parts = separator.isEmpty() ? new String[] { text } : StringUtil.split(text, separator);
		List<String> kept = new ArrayList<>();
		for (int i = 0; i < parts.length; i++) {
			String s = strip(parts[i]);
			if (trimming) {
				s = s.trim();
			}
			if (escaping) {
				s = unescape(s);
			}
			if (!caseSensitive) {
				s = s.toLowerCase(Locale.ROOT);
			}
			boolean[] drop = new boolean[1];
			events.onElement(s, i, s.getBytes(StandardCharsets.UTF_8).length, parts[i], drop);
			if (!drop[0]) {
				kept.add(s);
			}
		}
		String[] elements = kept.toArray(new String[0]);
		events.onElements(elements, new boolean[1]);
		return String.join(separator, elements);
	}

	private String strip(String s) {
		boolean hasPrefix = s.startsWith(prefix), hasSuffix = s.endsWith(suffix);
		if (strict && (!hasPrefix || !hasSuffix)) {
			throw new ComponentException("The element '" + s + "' lacks its prefix or suffix.");
		}
		s = hasPrefix ? s.substring(prefix.length()) : s;
		return hasSuffix && s.length() >= suffix.length() ? s.substring(0, s.length() - suffix.length()) : s;
	}

	private static String unescape(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c;
			}
			b.append(c);
		}
		return b.toString();
	}
}
