package MiveRo;

/**
 * Reads a user name: name or 'name', optionally followed by @host.
 */
final class UserNameParser {
	private final SqlParser parser;
	private String name;
	private String host;

	UserNameParser(SqlParser parser) {
		this.parser = parser;
	}

	void parse() throws Exception {
		int at = parser.getPosition();
		SqlToken t = parser.next();
		if (t.type != TokenType.IDENTIFIER && t.type != TokenType.STRING) {
			throw parser.error(Messages.get("Unknown token {0} encountered during parsing at position {1}", t.text, at));
		}
		name = t.text;
		if (parser.peek().is("@")) {
			parser.next();
			host = parser.next().text;
		}
	}

	String getName() {
		return name;
	}

	String getHost() {
		return host;
	}
}
