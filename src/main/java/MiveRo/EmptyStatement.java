package MiveRo;

/**
 * A statement with no rows.
 */
public class EmptyStatement extends QueryStatement {
	private final StatementKind kind;

	public EmptyStatement(StatementKind kind) {
		this.kind = kind;
	}

	public StatementKind getKind() {
		return kind;
	}
}
