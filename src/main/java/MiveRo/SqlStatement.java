package MiveRo;

/**
 * A statement: its expression list (the select list) and its criteria (WHERE).
 */
public abstract class SqlStatement extends SqlElement {
	private Expression criteria;
	private NodeList<Expression> expressions = new NodeList<>();

	protected SqlStatement(SqlElement parent) {
		super(parent);
	}

	public Expression getCriteria() {
		return criteria;
	}

	public Expression getWhereClause() {
		return criteria;
	}

	public void setCriteria(Expression criteria) {
		this.criteria = criteria;
	}

	public NodeList<Expression> getExpressions() {
		return expressions;
	}

	public void setExpressions(NodeList<Expression> expressions) {
		this.expressions = expressions == null ? new NodeList<>() : expressions;
	}
}
