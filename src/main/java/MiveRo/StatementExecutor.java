package MiveRo;

/**
 * Runs one kind of client command for a session; context and logger are the same engine.
 */
public abstract class StatementExecutor {
	protected final QueryEngine context;
	protected final QueryEngine logger;
	protected final DriverSession session;

	protected StatementExecutor(QueryEngine context, DriverSession session) {
		this.context = context;
		this.logger = context;
		this.session = session;
	}

	public abstract ExecutionResult execute(SqlCommand statement) throws Exception;
}
