package MiveRo;

/**
 * A mutable string passed in and out of helper calls.
 */
final class StringHolder {
	private String value = "";

	void clear() {
		value = "";
	}

	void set(String v) {
		value = v == null ? "" : v;
	}

	String get() {
		return value;
	}

	int length() {
		return value.length();
	}
}
