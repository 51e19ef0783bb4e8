package MiveRo;

/**
 * A value or condition of a statement.
 */
public abstract class Expression extends SqlElement {
	protected Expression() {
		super(null);
	}

	/** The direct sub-expressions (none by default). */
	public NodeList<Expression> getChildren() {
		return new NodeList<>();
	}
}
