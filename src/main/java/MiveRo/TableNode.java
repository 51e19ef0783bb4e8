package MiveRo;

/**
 * A table reference, or a parenthesised nested node (child), followed by a chain of joins.
 */
public class TableNode extends SqlElement {
	private String catalog, schema, table, alias, hints, options;
	private JoinClause join;
	private TableNode child;
	private int startPosition, endPosition;

	private TableNode() {
		super(null);
	}

	public static Builder builder(String catalog, String schema, String table) {
		Builder b = new Builder();
		b.node.catalog = catalog;
		b.node.schema = schema;
		b.node.table = table;
		return b;
	}

	public static class Builder {
		private final TableNode node = new TableNode();

		public Builder alias(String alias) {
			node.alias = alias;
			return this;
		}

		public Builder join(JoinClause join) {
			node.join = join;
			return this;
		}

		public Builder child(TableNode child) {
			node.child = child;
			return this;
		}

		public Builder hints(String hints) {
			node.hints = hints;
			return this;
		}

		public Builder options(String options) {
			node.options = options;
			return this;
		}

		public Builder startPosition(int position) {
			node.startPosition = position;
			return this;
		}

		public Builder endPosition(int position) {
			node.endPosition = position;
			return this;
		}

		public TableNode build() {
			return node;
		}
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getTable() {
		return table;
	}

	public String getAlias() {
		return alias;
	}

	public String getHints() {
		return hints;
	}

	public String getOptions() {
		return options;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}

	public JoinClause getJoin() {
		return join;
	}

	public void setJoin(JoinClause join) {
		this.join = join;
	}

	public TableNode getChild() {
		return child;
	}

	public boolean hasChild() {
		return child != null;
	}

	public boolean hasAlias() {
		return !StringUtil.isEmpty(alias);
	}

	public boolean hasJoin() {
		return join != null;
	}

	/** The reference without the join chain: name or (child), then the alias. */
	String toReference() {
		String ref = child != null ? "(" + child + ")" : TableName.of(catalog, schema, table).toString();
		return hasAlias() ? ref + " AS " + alias : ref;
	}

	@Override
	public String toString() {
		return join == null ? toReference() : toReference() + " " + join;
	}
}
