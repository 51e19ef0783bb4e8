package MiveRo;

import java.util.Arrays;
import java.util.List;

/**
 * Rows held in an array.
 */
public class RowArraySource implements ResultSource {
	private final DataRow[] rows;

	public RowArraySource(DataRow[] rows) {
		this.rows = rows;
	}

	@Override
	public List<DataRow> getRows() {
		return Arrays.asList(rows);
	}
}
