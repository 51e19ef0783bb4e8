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
}
