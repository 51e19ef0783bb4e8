package MiveRo;

/**
 * Reaches a table's records for a batch operation.
 */
public interface ModuleAccessor {
	/** The key values (one row each) of the records the statement's criteria select. */
	DataRow[] selectKeys(StatementInfo statement, ColumnInfo[] keys) throws Exception;

	/** Deletes the records with these keys; gives how many were deleted. */
	int delete(String sql, DataRow[] keys) throws Exception;
}
