package MiveRo;

/**
 * The context a statement is handled in.
 */
public class QueryContext {
	public QueryContext() {
	}

	private SqlStatement statement;

	/** The statement handled in this context. */
	public SqlStatement getStatement() {
		return statement;
	}

	public void setStatement(SqlStatement statement) {
		this.statement = statement;
	}
}
