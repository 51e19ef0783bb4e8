package MiveRo;

/**
 * Two join nodes visited together.
 */
public class JoinList extends SqlElement {
	private final SqlElement left;
	private final SqlElement right;

	public JoinList(SqlElement left, SqlElement right) {
		super(null);
		this.left = left;
		this.right = right;
	}

	public SqlElement getLeft() {
		return left;
	}

	public SqlElement getRight() {
		return right;
	}
}
