package MiveRo;

/**
 * A request parameter: a name and value, the filter's operator and its column.
 */
public class QueryParam extends FieldValue {
	private final Operator operator;

	public QueryParam(String name, String value, Operator operator, ColumnInfo column) {
		super(name, value, column);
		this.operator = operator;
	}
}
