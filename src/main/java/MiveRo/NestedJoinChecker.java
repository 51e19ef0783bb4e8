package MiveRo;

import java.util.List;

/**
 * Reports each table of a select whose join chain holds a nested join.
 */
final class NestedJoinChecker {
	private final List<Exception> errors;

	NestedJoinChecker(StatementRule parent, List<Exception> errors) {
		this.errors = errors;
	}

	void check(SelectStatement s, QueryContext context, StatementExpander expander) {
		for (TableNode t : s.getTables()) {
			if (JoinSupport.requiresNormalization(t)) {
				errors.add(ErrorFactory.create(0, ErrorCategory.SQL, "Nested joins are not supported: {0}", t));
			}
		}
	}
}
