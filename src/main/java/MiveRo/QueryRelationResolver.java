package MiveRo;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Tells which parent tables a table's rows are read through, given the statement's filters.
 */
public abstract class QueryRelationResolver {
	protected boolean relationsEnabled;
	protected final Filters filters = new Filters();

	protected QueryRelationResolver(QueryContext context, StatementInfo statement) {
		if (statement != null) {
			filters.add(statement.getQuery().getCriteria());
		}
	}

	/** The relations of the table, or null when its rows are read directly. */
	public abstract ArrayList<Relation> getRelations(String tableName);

	/** The `column op literal` terms of the criteria's AND chain, by column name (case ignored). */
	public static class Filters {
		private final Map<String, FilterCondition> terms = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

		void add(Expression e) {
			if (!(e instanceof Condition)) {
				return;
			}
			Condition c = (Condition) e;
			NodeList<Expression> ops = c.getOperands();
			if (c.getOperator().equals("AND")) {
				ops.forEach(this::add);
			} else if (OperatorNames.of(c.getOperator()) != null && ops.get(0) instanceof ColumnReference) {
				String name = ((ColumnReference) ops.get(0)).getName();
				String value = ops.size() > 1 && ops.get(1) instanceof LiteralNode ? ((LiteralNode) ops.get(1)).getValue() : null;
				terms.put(name, new FilterCondition(name, OperatorNames.of(c.getOperator()), value));
			}
		}

		public int count() {
			return terms.size();
		}

		public boolean contains(String column) {
			return terms.containsKey(column);
		}

		public FilterCondition get(String column) {
			return terms.get(column);
		}
	}
}
