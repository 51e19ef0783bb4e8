package MiveRo;

/**
 * Rows of a statement's result.
 */
public interface ResultCursor {
	boolean hasNext() throws DriverException;

	boolean hasPrevious() throws DriverException;

	boolean seek(int pos) throws DriverException;

	void close() throws DriverException;

	DataValue[] getRowValues() throws DriverException;

	Object getValue(int col) throws DriverException;

	Object readCell(int row, int col) throws Exception;

	int getColumnCount();

	int getRowIndex() throws Exception;

	void setListener(CursorListener listener);
}
