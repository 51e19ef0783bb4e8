/*
 * Filters rows of one table: matchesRow defers to the inherited evaluate, and process copies each
 * row into the target through a new RowCopier that shares the errors list.
 */
package MiveRo;

import java.util.List;

final class TableScanFilter extends RowFilter {
	public TableScanFilter(ExecutionContext connection, List<Exception> errors, TableInfo table) {
		super(table, connection, errors);
	}

	@Override
	public void process(SourceRow row, TargetRow targetRow) {
		new RowCopier(null, errors).copy(row, context, targetRow);
	}

	@Override
	protected boolean matchesRow(SourceRow row) {
		return evaluate(row);
	}
}
