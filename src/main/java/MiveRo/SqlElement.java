package MiveRo;

/**
 * The base of every node of the SQL syntax tree. A node's toString() gives its SQL text.
 */
public abstract class SqlElement {
	private final SqlElement parent;

	protected SqlElement(SqlElement parent) {
		this.parent = parent;
	}

	public void accept(SqlVisitor v) throws Exception {
		v.visit(this);
	}
}
