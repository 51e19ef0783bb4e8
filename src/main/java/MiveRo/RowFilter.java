package MiveRo;

import java.util.List;

/**
 * Processes the rows that match.
 */
abstract class RowFilter {
	protected final TableInfo table;
	protected final ExecutionContext context;
	protected final List<Exception> errors;

	protected RowFilter(TableInfo table, ExecutionContext context, List<Exception> errors) {
		this.table = table;
		this.context = context;
		this.errors = errors;
	}

	public boolean apply(SourceRow row, TargetRow target) {
		if (!matchesRow(row)) {
			return false;
		}
		process(row, target);
		return true;
	}

	public abstract void process(SourceRow row, TargetRow target);

	protected abstract boolean matchesRow(SourceRow row);

	/** Whether the row belongs to the table (names ignore case); with no table, any row does. */
	protected boolean evaluate(SourceRow row) {
		return row != null && (table == null || StringUtil.isEqual(row.getTableName(), table.getName()));
	}
}
