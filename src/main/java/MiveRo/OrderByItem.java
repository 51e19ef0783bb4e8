package MiveRo;

/**
 * An ORDER BY term.
 */
public class OrderByItem extends SqlElement {
	private final Expression expression;
	private final SortDirection direction;

	public OrderByItem(Expression expression, SortDirection direction) {
		super(null);
		this.expression = expression;
		this.direction = direction;
	}

	public String getColumnName() {
		return expression instanceof SelectItem ? ((SelectItem) expression).getName() : String.valueOf(expression);
	}

	public SortDirection getDirection() {
		return direction;
	}

	@Override
	public String toString() {
		return direction == SortDirection.Desc ? expression + " DESC" : String.valueOf(expression);
	}
}
