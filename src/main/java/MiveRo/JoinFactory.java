package MiveRo;

/**
 * Joins a table to the end of a join chain.
 */
final class JoinFactory {
	private JoinFactory() {
	}

	/**
	 * Sets a join to right on the last table of left's chain and returns left. With no condition and no columns,
	 * a join other than CROSS gets the condition 1=1.
	 */
	static TableNode join(TableNode left, TableNode right, JoinType type, Expression condition, NodeList<Expression> columns,
			String options) {
		JoinClause join = new JoinClause(null);
		join.setTable(right);
		join.setType(type);
		join.setColumns(columns);
		join.setOptions(options);
		join.setCondition(condition == null && !SqlUtil.hasItems(columns) && type != JoinType.CROSS ? new TrueCondition() : condition);
		TableNode last = left;
		while (last.hasJoin()) {
			last = last.getJoin().getTable();
		}
		last.setJoin(join);
		return left;
	}
}
