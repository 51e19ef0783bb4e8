package MiveRo;

import java.util.List;

/**
 * One side of a filter: a column, or a value (a list of values for IN).
 */
public class Operand {
	public ColumnInfo column;
	public String value;
	private final List<String> values;

	public Operand(ColumnInfo column) {
		this.column = column;
		this.values = null;
	}

	public Operand(String value, List<String> values) {
		this.value = value;
		this.values = values;
	}

	public List<String> getValues() {
		return values;
	}

	/** The key the value is looked up under in EndpointResolver.moduleCodes. */
	public String getMappingKey() {
		return value;
	}
}
