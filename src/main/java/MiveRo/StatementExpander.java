package MiveRo;

/**
 * Runs its rules over a statement.
 */
public class StatementExpander {
	private final StatementRule[] rules;

	public StatementExpander(StatementRule... rules) {
		this.rules = rules;
	}

	public void expand(SqlStatement s) {
		for (StatementRule r : rules) {
			r.run(s, this);
		}
	}
}
