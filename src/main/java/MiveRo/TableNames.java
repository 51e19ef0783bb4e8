package MiveRo;

/**
 * Names of the metadata tables.
 */
public final class TableNames {
	public static final String SYS_TABLES = "sys_tables";

	private TableNames() {
	}

	/** Whether rows read from the table count in the connection's statistics (the sys_ tables do). */
	public static boolean isCountedTable(String name) {
		return StringUtil.startsWith(name, "sys_", true);
	}
}
