package MiveRo;

/**
 * A statement that gives a command's result rows.
 */
public class ResultStatement extends QueryStatement {
	private final QueryCommand command;

	public ResultStatement(QueryCommand command) {
		this.command = command;
	}
}
