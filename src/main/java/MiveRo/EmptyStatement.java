package MiveRo;

/**
 * A statement with no rows.
 */
public class EmptyStatement extends QueryStatement {
	public EmptyStatement(StatementKind kind) {
	}
}
