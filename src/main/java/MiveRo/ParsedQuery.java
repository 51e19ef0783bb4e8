package MiveRo;

/**
 * A parsed statement.
 */
public class ParsedQuery {
	private final SqlStatement statement;

	public ParsedQuery(SqlStatement statement) {
		this.statement = statement;
	}

	public SqlStatement getStatement() {
		return statement;
	}

	/** The statement when it is a SELECT, else null. */
	public SelectStatement getSelect() {
		return statement instanceof SelectStatement ? (SelectStatement) statement : null;
	}
}
