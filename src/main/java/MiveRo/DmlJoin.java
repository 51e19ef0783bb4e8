package MiveRo;

/**
 * The source table a DELETE or UPDATE statement joins.
 */
public class DmlJoin {
	private final Source source;

	public DmlJoin(TableName table) {
		this.source = new Source(table);
	}

	public Source getSource() {
		return source;
	}

	public static class Source {
		private final TableName table;

		Source(TableName table) {
			this.table = table;
		}

		public TableName getTable() {
			return table;
		}
	}
}
