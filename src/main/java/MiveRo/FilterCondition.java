package MiveRo;

/**
 * A `column op value` term of a statement's criteria.
 */
public class FilterCondition {
	private final String column;
	private final Operator operator;
	private final String value;

	public FilterCondition(String column, Operator operator, String value) {
		this.column = column;
		this.operator = operator;
		this.value = value;
	}

	public Operator getOperator() {
		return operator;
	}

	public String getValue() {
		return value;
	}
}
