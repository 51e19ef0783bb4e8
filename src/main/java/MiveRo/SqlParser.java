package MiveRo;

/**
 * Reads SQL text token by token.
 */
public class SqlParser {
	private final String sql;
	private int pos;
	private int start;
	private SqlToken current;

	public SqlParser(String sql) {
		this.sql = sql;
		scan();
	}

	/** The current token, not consumed. */
	public SqlToken peek() {
		return current;
	}

	/** Consumes and returns the current token. */
	public SqlToken next() {
		SqlToken t = current;
		scan();
		return t;
	}

	/** The 0-based start of the current token; the SQL length at the end. */
	public int getPosition() {
		return start;
	}

	public void expect(String word) throws Exception {
		int at = start;
		SqlToken t = next();
		if (!t.is(word)) {
			throw error(Messages.get("Expected {0} but found {1} at position {2}", word, t.text, at));
		}
	}

	public Exception error(String message) {
		return ErrorFactory.create(new ErrorInfo(ErrorCategory.SQL, 0, message));
	}

	private void scan() {
		while (pos < sql.length() && Character.isWhitespace(sql.charAt(pos))) {
			pos++;
		}
		start = pos;
		if (pos == sql.length()) {
			current = new SqlToken(TokenType.END, "");
			return;
		}
		char c = sql.charAt(pos);
		if (c == '\'' || c == '"' || c == '`' || c == '[') {
			char close = c == '[' ? ']' : c;
			StringBuilder text = new StringBuilder();
			pos++;
			while (pos < sql.length()) {
				char d = sql.charAt(pos++);
				if (d != close) {
					text.append(d);
				} else if (c == '\'' && pos < sql.length() && sql.charAt(pos) == '\'') {
					text.append(d);
					pos++;
				} else {
					break;
				}
			}
			current = new SqlToken(c == '\'' ? TokenType.STRING : TokenType.IDENTIFIER, text.toString());
		} else if (Character.isLetter(c) || c == '_') {
			current = new SqlToken(TokenType.IDENTIFIER, word("[A-Za-z0-9_$#]"));
		} else if (Character.isDigit(c)) {
			current = new SqlToken(TokenType.NUMBER, word("[0-9.]"));
		} else {
			pos++;
			current = new SqlToken(TokenType.SYMBOL, String.valueOf(c));
		}
	}

	private String word(String chars) {
		int from = pos++;
		while (pos < sql.length() && String.valueOf(sql.charAt(pos)).matches(chars)) {
			pos++;
		}
		return sql.substring(from, pos);
	}
}
