package MiveRo;

/**
 * A value to write to a column.
 */
public class FieldValue {
	private final String name;
	private final String value;
	private final ColumnInfo column;

	public FieldValue(String name, String value, ColumnInfo column) {
		this.name = name;
		this.value = value;
		this.column = column;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public ColumnInfo getColumn() {
		return column;
	}
}
