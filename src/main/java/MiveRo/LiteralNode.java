package MiveRo;

/**
 * A constant; a STRING prints quoted.
 */
public class LiteralNode extends SelectItem {
	private final SqlToken token;

	public LiteralNode(SqlToken token) {
		super(null, null);
		this.token = token;
	}

	public SqlToken getToken() {
		return token;
	}

	public String getValue() {
		return token.text;
	}

	@Override
	public String toString() {
		return token.type == TokenType.STRING ? "'" + token.text.replace("'", "''") + "'" : token.text;
	}
}
