package MiveRo;

import java.util.List;

/**
 * Expands the nested queries of a statement: both sides of a compound query, or its sub-queries.
 */
final class NestedQueryVisitor {
	NestedQueryVisitor(StatementRule parent, List<Exception> errors) {
	}

	void visitChildren(SqlStatement s, QueryContext context, StatementExpander expander) {
		if (expander == null) {
			return;
		}
		if (s instanceof CompoundQuery) {
			expander.expand(((CompoundQuery) s).getLeft());
			expander.expand(((CompoundQuery) s).getRight());
			return;
		}
		for (SubQuery q : SqlUtil.subQueries(s)) {
			expander.expand(q.getQuery());
		}
	}
}
