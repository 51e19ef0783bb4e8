package MiveRo;

/**
 * A statement's reply: an OK reply when it has no rows.
 */
public class StatementResult extends ExecutionResult {
	final DriverSession session;
	final QueryEngine engine;
	private final boolean hasRows;

	public StatementResult(DriverSession session, QueryEngine engine, boolean hasRows) {
		this.session = session;
		this.engine = engine;
		this.hasRows = hasRows;
	}

	public boolean hasRows() {
		return hasRows;
	}
}
