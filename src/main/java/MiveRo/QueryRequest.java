package MiveRo;

/**
 * A request to run a statement: its command.
 */
public class QueryRequest {
	private final QueryCommand command;

	public QueryRequest(QueryCommand command) {
		this.command = command;
	}

	public QueryCommand getCommand() {
		return command;
	}
}
