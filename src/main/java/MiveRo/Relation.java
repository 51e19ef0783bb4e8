package MiveRo;

/**
 * A child table's column that refers to a parent table's column, with optional criteria on the parent.
 */
public class Relation {
	private final String column;
	private final String table;
	private final String referencedColumn;
	private final String criteria;

	public Relation(String column, String table, String referencedColumn) {
		this(column, table, referencedColumn, null);
	}

	public Relation(String column, String table, String referencedColumn, String criteria) {
		this.column = column;
		this.table = table;
		this.referencedColumn = referencedColumn;
		this.criteria = criteria;
	}

	public String getColumn() {
		return column;
	}

	public String getTable() {
		return table;
	}

	public String getReferencedColumn() {
		return referencedColumn;
	}

	public String getCriteria() {
		return criteria;
	}

	@Override
	public String toString() {
		return column + " -> " + table + "." + referencedColumn + (criteria == null ? "" : " " + criteria);
	}
}
