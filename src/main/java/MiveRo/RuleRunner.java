package MiveRo;

import java.util.List;

/**
 * Expands the sub-queries of a statement's criteria.
 */
final class RuleRunner {
	RuleRunner(RuleType type, StatementRule parent, List<Exception> errors) {
	}

	void run(QueryStatement s, QueryContext context, StatementExpander expander) {
		for (SubQuery q : SqlUtil.subQueries(s.getCriteria())) {
			expander.expand(q.getQuery());
		}
	}
}
