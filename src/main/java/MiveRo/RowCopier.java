package MiveRo;

import java.util.List;

/**
 * Copies a row's values and counts it.
 */
final class RowCopier {
	RowCopier(RowFilter filter, List<Exception> errors) {
	}

	void copy(SourceRow row, ExecutionContext context, TargetRow target) {
		for (String name : row.getColumnNames()) {
			target.setValue(name, row.getValue(name));
		}
		context.addRows(1);
	}
}
