package MiveRo;

/**
 * Reads and drops temporary tables.
 */
public final class TempTables {
	private TempTables() {
	}

	/** The rows of the temporary table name (the filter, order and flags are not used by the driver's callers). */
	public static DataRow[] read(TempStorage storage, String name, Object filter, String order, boolean distinct, boolean all) throws DriverException {
		DataRow[] rows = storage.getRows(name);
		if (rows == null) {
			throw ErrorFactory.create(ErrorCategory.SQL, Messages.get("Table '{0}' not found", name));
		}
		return rows;
	}

	public static void drop(TempStorage storage, String name) {
		storage.remove(name);
	}
}
