package MiveRo;

/**
 * Two queries joined by UNION, INTERSECT or EXCEPT.
 */
public class CompoundQuery extends QueryStatement {
	private final String operator;
	private final QueryStatement left;
	private final QueryStatement right;

	public CompoundQuery(String operator, QueryStatement left, QueryStatement right) {
		this.operator = operator;
		this.left = left;
		this.right = right;
	}

	public QueryStatement getLeft() {
		return left;
	}

	public QueryStatement getRight() {
		return right;
	}

	@Override
	public String toString() {
		return left + " " + operator + " " + right;
	}
}
