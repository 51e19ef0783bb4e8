package MiveRo;

import java.util.Map;

/**
 * One configuration line: {@code Name=Value} sets a setting, a bare {@code Name} queries it. Names ignore case.
 */
final class ConfigEntry {
	private final String name;
	private final String value;

	ConfigEntry(String text) {
		int eq = text.indexOf('=');
		this.name = (eq < 0 ? text : text.substring(0, eq)).trim();
		this.value = eq < 0 ? null : text.substring(eq + 1);
	}

	/** Answers the line over a case-insensitive settings table; an unknown name throws. */
	static String apply(String text, Map<String, String> settings) {
		ConfigEntry entry = new ConfigEntry(text);
		if (!settings.containsKey(entry.name)) {
			throw new ComponentException("Unknown configuration setting: " + entry.name);
		}
		if (entry.isQuery()) {
			return settings.get(entry.name);
		}
		settings.put(entry.name, entry.value);
		return "";
	}

	String getName() {
		return name;
	}

	boolean matches(String other) {
		return name.equalsIgnoreCase(other);
	}

	boolean is(String other) {
		return matches(other);
	}

	boolean isQuery() {
		return value == null;
	}

	boolean isGet() {
		return isQuery();
	}

	String getValue() {
		return value;
	}

	boolean getBoolean() {
		String v = value == null ? "" : value.trim();
		return v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on");
	}

	boolean getBoolValue() {
		return getBoolean();
	}

	int getInt() {
		try {
			return Integer.parseInt(value == null ? "" : value.trim());
		} catch (NumberFormatException ex) {
			throw new ComponentException("Invalid integer value for " + name + ": " + value);
		}
	}

	int getIntValue() {
		return getInt();
	}
}
