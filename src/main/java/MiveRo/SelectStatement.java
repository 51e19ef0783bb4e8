package MiveRo;

/**
 * SELECT list FROM tables [WHERE criteria] [GROUP BY ..] [ORDER BY ..]. An empty list prints as *.
 */
public class SelectStatement extends QueryStatement {
	private NodeList<TableNode> tables = new NodeList<>();
	private final NodeList<Expression> groupByItems = new NodeList<>();
	private final NodeList<OrderByItem> orderByItems = new NodeList<>();

	public SelectStatement(SqlElement parent) {
		super(parent);
	}

	public NodeList<TableNode> getTables() {
		return tables;
	}

	public void setTables(NodeList<TableNode> tables) {
		this.tables = tables;
	}

	public NodeList<Expression> getGroupByItems() {
		return groupByItems;
	}

	public NodeList<OrderByItem> getOrderByItems() {
		return orderByItems;
	}

	/** The first table's name, or null. */
	public TableName getQualifiedTable() {
		if (tables.isEmpty()) {
			return null;
		}
		TableNode t = tables.get(0);
		return TableName.of(t.getCatalog(), t.getSchema(), t.getTable());
	}

	public String getTableName() {
		return tables.isEmpty() ? null : tables.get(0).getTable();
	}

	public void setTarget(TableName table) {
		tables = new NodeList<>();
		tables.add(table.toNode());
	}

	public void setJoin(JoinClause join) {
		tables.get(0).setJoin(join);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("SELECT ").append(getExpressions().isEmpty() ? "*" : getExpressions());
		if (!tables.isEmpty()) {
			sb.append(" FROM ").append(tables);
		}
		if (getCriteria() != null) {
			sb.append(" WHERE ").append(getCriteria());
		}
		if (!groupByItems.isEmpty()) {
			sb.append(" GROUP BY ").append(groupByItems);
		}
		if (!orderByItems.isEmpty()) {
			sb.append(" ORDER BY ").append(orderByItems);
		}
		return sb.toString();
	}
}
