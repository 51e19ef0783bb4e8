package MiveRo;

/**
 * Prints a node as SQL.
 */
public class StatementFormatter {
	protected SqlElement target;

	public StatementFormatter() {
	}

	public void setTarget(SqlElement target) {
		this.target = target;
	}

	public String toSql() {
		return target == null ? "" : target.toString();
	}
}
