package MiveRo;

import java.util.List;

/**
 * Checks a WHERE clause: no aggregate outside a sub-query, and every logical operand is a condition.
 */
final class CriteriaValidator {
	private static final List<String> AGGREGATES = List.of("COUNT", "SUM", "AVG", "MIN", "MAX", "COUNT_DISTINCT");

	void validate(CriteriaContext c) throws Exception {
		check(c.getCriteria(), true);
	}

	private static void check(Expression e, boolean condition) throws DriverException {
		if (e instanceof SubQuery) {
			return;
		}
		if (condition && (e instanceof ColumnReference || e instanceof LiteralNode)) {
			throw ErrorFactory.create(0, ErrorCategory.SQL, "The criteria {0} is not a condition.", e);
		}
		if (e instanceof FunctionColumn && AGGREGATES.contains(((FunctionColumn) e).getName().toUpperCase())) {
			throw ErrorFactory.create(0, ErrorCategory.SQL, "Aggregate functions are not allowed in the WHERE clause: {0}", e);
		}
		boolean logical = e instanceof Condition && List.of("AND", "OR", "NOT").contains(((Condition) e).getOperator());
		for (Expression child : e.getChildren()) {
			check(child, logical);
		}
	}
}
