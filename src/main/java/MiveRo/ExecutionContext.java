package MiveRo;

/**
 * The state of a query execution: the rows it has produced.
 */
public class ExecutionContext {
	private long rowCount;

	public long getRowCount() {
		return rowCount;
	}

	public void addRows(long rows) {
		rowCount += rows;
	}
}
