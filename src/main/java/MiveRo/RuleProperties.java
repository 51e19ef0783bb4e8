package MiveRo;

/**
 * The settings a rule reads: the columns of the table it runs on.
 */
public class RuleProperties {
	private final TableInfo table;

	public RuleProperties(TableInfo table) {
		this.table = table;
	}

	public ColumnInfo forColumn(String name) {
		return table.getColumn(name);
	}
}
