package MiveRo;

/**
 * Receives the records a DataCollector collects, and the end of each block.
 */
public interface CollectorListener {
	void onBlockEvent(int dataStatus, int protoCode, boolean[] statusList);

	void onRecordEvent(int dataStatus, String tableName, String parentTableName, long parentRecordId,
			String tableId, String jsonRec, String uID);
}
