package MiveRo;

/**
 * A token of SQL text.
 */
public class SqlToken {
	public final TokenType type;
	public final String text;

	public SqlToken(TokenType type, String text) {
		this.type = type;
		this.text = text;
	}

	/** Whether this is the word or symbol w (case ignored); never for a string or the end. */
	public boolean is(String w) {
		return type != TokenType.STRING && type != TokenType.END && text.equalsIgnoreCase(w);
	}

	public boolean isEnd() {
		return type == TokenType.END;
	}
}
