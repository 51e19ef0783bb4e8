package MiveRo;

import java.util.List;

/**
 * A rule that a StatementExpander runs over a statement: apply when isApplicable.
 */
public abstract class StatementRule {
	protected final RuleType type;
	protected final QueryContext context;
	protected final List<Exception> errors;

	protected StatementRule(RuleType type, QueryContext context, List<Exception> errors) {
		this.type = type;
		this.context = context;
		this.errors = errors;
	}

	public void run(SqlStatement statement, StatementExpander expander) {
		if (isApplicable(statement)) {
			apply(statement, expander);
		}
	}

	public abstract void apply(SqlStatement statement, StatementExpander expander);

	protected abstract boolean isApplicable(SqlStatement s);

	protected boolean isCriteria(SqlStatement s) {
		return s.getCriteria() != null;
	}

	protected boolean hasNestedQuery(SqlStatement s) {
		return s instanceof CompoundQuery || !SqlUtil.subQueries(s).isEmpty();
	}

	protected boolean isSelect(SqlStatement s) {
		return s instanceof SelectStatement;
	}

	/** A query whose criteria holds a sub-query. */
	protected boolean checkStatement(SqlStatement s) {
		return s instanceof QueryStatement && !SqlUtil.subQueries(s.getCriteria()).isEmpty();
	}
}
