package MiveRo;

/**
 * A statement that gives rows: a SELECT or a compound query.
 */
public abstract class QueryStatement extends SqlStatement {
	protected QueryStatement() {
		super(null);
	}

	protected QueryStatement(SqlElement parent) {
		super(parent);
	}
}
