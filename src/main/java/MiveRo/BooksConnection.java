package MiveRo;

import java.util.Map;

/**
 * A Zoho Books connection: its settings and the rows it has read.
 */
public class BooksConnection extends ConfiguredConnection {
	private final Statistics statistics = new Statistics();

	public BooksConnection(Map<String, String> settings) {
		super(settings);
	}

	public int getParameterMode() {
		return StringUtil.toInt(getProperty("ParameterMode"), 0);
	}

	public Statistics getStatistics() {
		return statistics;
	}

	public static class Statistics {
		private long rowsRead;

		public synchronized void addRowsRead(int rows) {
			rowsRead += rows;
		}

		public synchronized long getRowsRead() {
			return rowsRead;
		}
	}
}
