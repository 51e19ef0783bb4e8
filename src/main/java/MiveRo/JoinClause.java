package MiveRo;

/**
 * [type] JOIN table [ON condition] [USING (columns)]; the joined table may carry the next join of the chain.
 */
public class JoinClause extends SqlElement {
	private TableNode table;
	private JoinType type;
	private Expression condition;
	private NodeList<Expression> columns = new NodeList<>();
	private String options;
	private boolean hasConditions = true;

	public JoinClause(SqlElement parent) {
		super(parent);
	}

	public TableNode getTable() {
		return table;
	}

	public void setTable(TableNode table) {
		this.table = table;
	}

	/** The join type; null means INNER. */
	public JoinType getType() {
		return type;
	}

	public void setType(JoinType type) {
		this.type = type;
	}

	public Expression getCondition() {
		return condition;
	}

	public void setCondition(Expression condition) {
		this.condition = condition;
	}

	public NodeList<Expression> getColumns() {
		return columns;
	}

	public void setColumns(NodeList<Expression> columns) {
		this.columns = columns == null ? new NodeList<>() : columns;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public boolean hasConditions() {
		return hasConditions && condition != null;
	}

	public void setHasConditions(boolean hasConditions) {
		this.hasConditions = hasConditions;
	}

	/** The AND terms of the condition. */
	public NodeList<Expression> getConditions() {
		NodeList<Expression> terms = new NodeList<>();
		addTerms(terms, condition);
		return terms;
	}

	private static void addTerms(NodeList<Expression> terms, Expression e) {
		if (e instanceof Condition && "AND".equals(((Condition) e).getOperator())) {
			for (Expression o : ((Condition) e).getOperands()) {
				addTerms(terms, o);
			}
		} else if (e != null) {
			terms.add(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (type != null && type != JoinType.INNER) {
			sb.append(type).append(' ');
		}
		sb.append("JOIN ").append(table == null ? "" : table.toReference());
		if (condition != null) {
			sb.append(" ON ").append(condition);
		}
		if (!columns.isEmpty()) {
			sb.append(" USING (").append(columns).append(')');
		}
		if (table != null && table.hasJoin()) {
			sb.append(' ').append(table.getJoin());
		}
		return sb.toString();
	}
}
