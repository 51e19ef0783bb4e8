package MiveRo;

/**
 * Writes SQL with bracketed identifiers ([catalog].[schema].[table]).
 */
public class SqlGenerator extends StatementFormatter implements SqlVisitor {
	public static SqlGenerator create() {
		return new SqlGenerator();
	}

	@Override
	public void visit(SqlElement element) {
		setTarget(element);
	}

	public String getSql() {
		if (!(target instanceof SelectStatement)) {
			return toSql();
		}
		SelectStatement s = (SelectStatement) target;
		StringBuilder sql = new StringBuilder("SELECT ").append(s.getExpressions().isEmpty() ? "*" : s.getExpressions()).append(" FROM ");
		for (TableNode t : s.getTables()) {
			sql.append(sql.charAt(sql.length() - 1) == ' ' ? "" : ", ").append(table(t));
		}
		sql.append(s.getCriteria() == null ? "" : " WHERE " + s.getCriteria());
		sql.append(s.getGroupByItems().isEmpty() ? "" : " GROUP BY " + s.getGroupByItems());
		return sql.append(s.getOrderByItems().isEmpty() ? "" : " ORDER BY " + s.getOrderByItems()).toString();
	}

	private String table(TableNode t) {
		StringBuilder sql = new StringBuilder(formatTable(TableName.of(t.getCatalog(), t.getSchema(), t.getTable())));
		JoinClause join = t.getJoin();
		if (join != null) {
			sql.append(" JOIN ").append(table(join.getTable()));
			if (!join.getColumns().isEmpty()) {
				sql.append(" USING (");
				for (Expression c : join.getColumns()) {
					sql.append(sql.charAt(sql.length() - 1) == '(' ? "" : ", ").append('[').append(c).append(']');
				}
				sql.append(')');
			}
			if (join.getCondition() != null) {
				sql.append(" ON ").append(join.getCondition());
			}
		}
		return sql.toString();
	}

	public String formatTable(TableName table) {
		StringBuilder sql = new StringBuilder();
		for (String part : new String[] {table.getCatalog(), table.getSchema(), table.getTable()}) {
			if (!StringUtil.isEmpty(part)) {
				sql.append(sql.length() == 0 ? "" : ".").append('[').append(part).append(']');
			}
		}
		return sql.toString();
	}
}
