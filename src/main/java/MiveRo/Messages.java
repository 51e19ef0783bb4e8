package MiveRo;

/**
 * Message texts. No translation bundle ships: a text is its own key.
 */
public final class Messages {
	private Messages() {
	}

	/**
	 * The text with each literal {n} replaced by the n-th argument. java.text.MessageFormat is not used on purpose:
	 * it would drop quoted placeholders such as '{0}' and the quote in "shouldn't".
	 */
	public static String get(String text, Object... args) {
		if (text == null || args == null) {
			return text;
		}
		for (int i = 0; i < args.length; i++) {
			text = text.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return text;
	}
}
