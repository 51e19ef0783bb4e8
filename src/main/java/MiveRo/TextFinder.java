package MiveRo;

/**
 * Finds a text in another, from an optional 0-based start.
 */
public class TextFinder {
	/**
	 * params[0] is the text to find, params[1] (optional) the start. Gives the 0-based index as text, or "-1" when
	 * it is absent or the start lies outside the text.
	 */
	public String find(String text, String[] params) {
		int start = params.length > 1 ? Integer.parseInt(params[1]) : 0;
		if (start < 0 || start > text.length()) {
			return "-1";
		}
		return String.valueOf(text.indexOf(params[0], start));
	}
}
