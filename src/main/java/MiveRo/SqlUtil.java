package MiveRo;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers over the syntax tree.
 */
public final class SqlUtil {
	private SqlUtil() {
	}

	public static boolean hasItems(NodeList<?> list) {
		return list != null && !list.isEmpty();
	}

	/** Whether the FROM clause is a list of more than one table. */
	public static boolean hasTableList(SelectStatement s) {
		return s.getTables().size() > 1;
	}

	/** The sub-queries of the select list and criteria; sub-queries are not entered. */
	public static List<SubQuery> subQueries(SqlStatement s) {
		List<SubQuery> found = new ArrayList<>();
		for (Expression e : s.getExpressions()) {
			found.addAll(subQueries(e));
		}
		found.addAll(subQueries(s.getCriteria()));
		return found;
	}

	public static List<SubQuery> subQueries(Expression e) {
		List<SubQuery> found = new ArrayList<>();
		if (e instanceof SubQuery) {
			found.add((SubQuery) e);
		} else if (e != null) {
			for (Expression c : e.getChildren()) {
				found.addAll(subQueries(c));
			}
		}
		return found;
	}

	/** "SELECT", "INSERT", "UPDATE" or "DELETE". */
	public static String typeName(OperationType operation) {
		return operation == null ? null : operation.name();
	}

	/** The literal values compared to the column by = or IN in the criteria, comma-joined; null if none. */
	public static String findValue(Expression criteria, String column) {
		StringBuilder values = new StringBuilder();
		collectValues(criteria, column, values);
		return values.length() == 0 ? null : values.toString();
	}

	private static void collectValues(Expression e, String column, StringBuilder values) {
		if (!(e instanceof Condition)) {
			return;
		}
		Condition c = (Condition) e;
		NodeList<Expression> ops = c.getOperands();
		if ((c.getOperator().equals("=") || c.getOperator().equals("IN")) && ops.get(0) instanceof ColumnReference
				&& StringUtil.isEqual(((ColumnReference) ops.get(0)).getName(), column)) {
			for (Expression v : ops.subList(1, ops.size())) {
				if (v instanceof LiteralNode) {
					values.append(values.length() == 0 ? "" : ",").append(((LiteralNode) v).getValue());
				}
			}
		} else if (c.getOperator().equals("AND")) {
			for (Expression o : ops) {
				collectValues(o, column, values);
			}
		}
	}

	/**
	 * Whether the row meets the criteria (AND, OR, NOT and =, <>, IN, >, >=, <, <= of a column and literals, =, <>, IN
	 * also of two columns; case ignored; numbers compared as numbers).
	 */
	public static boolean matches(Expression criteria, DataRow row) {
		if (!(criteria instanceof Condition)) {
			return true;
		}
		Condition c = (Condition) criteria;
		NodeList<Expression> ops = c.getOperands();
		switch (c.getOperator()) {
		case "AND":
			return ops.stream().allMatch(o -> matches(o, row));
		case "OR":
			return ops.stream().anyMatch(o -> matches(o, row));
		case "NOT":
			return !matches(ops.get(0), row);
		case "=":
		case "IN":
		case "<>":
			if (!(ops.get(0) instanceof ColumnReference)) {
				return true;
			}
			String value = row.get(((ColumnReference) ops.get(0)).getName());
			boolean found = ops.subList(1, ops.size()).stream().anyMatch(v -> v instanceof LiteralNode && StringUtil.isEqual(((LiteralNode) v).getValue(), value)
					|| v instanceof ColumnReference && value != null && StringUtil.isEqual(row.get(((ColumnReference) v).getName()), value));
			return c.getOperator().equals("<>") != found;
		case ">":
		case ">=":
		case "<":
		case "<=":
			if (!(ops.get(0) instanceof ColumnReference) || !(ops.get(1) instanceof LiteralNode)) {
				return true;
			}
			String left = row.get(((ColumnReference) ops.get(0)).getName());
			if (left == null) {
				return false;
			}
			int order = compare(left, ((LiteralNode) ops.get(1)).getValue());
			return order > 0 && c.getOperator().startsWith(">") || order < 0 && c.getOperator().startsWith("<") || order == 0 && c.getOperator().endsWith("=");
		default:
			return true;
		}
	}

	/** Numbers as numbers, else text (case ignored). */
	private static int compare(String a, String b) {
		try {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} catch (NumberFormatException e) {
			return a.compareToIgnoreCase(b);
		}
	}
}
