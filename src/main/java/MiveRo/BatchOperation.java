package MiveRo;

import java.util.Arrays;

/**
 * A statement run over many records: the keys its criteria select go into target#Temp, then the records are
 * handled in one bulk call or in batches of getBatchSize() through the accessor.
 */
public abstract class BatchOperation {
	protected ProviderOption optimizationOption;
	protected boolean optimized;
	protected StatementInfo statement;
	protected BatchSettings settings = new BatchSettings();
	protected TableName targetTable;
	protected int batchSize = 1;
	protected ServiceRegistry services = new ServiceRegistry();
	private int operationFlags;
	private String operation;

	public void initialize() throws Exception {
		optimized = settings.getBoolean(optimizationOption, false);
		targetTable = TableName.of(null, null, statement.getTableName());
		batchSize = StringUtil.toInt(settings.getString(ProviderOption.BatchSize), batchSize);
	}

	public void setOperationFlag(int flag, String operation) {
		operationFlags |= flag;
		this.operation = operation;
	}

	protected int execute(ModuleAccessor accessor, SessionContext session) throws Exception {
		NodeList<SqlElement> criteria = getCriteriaFields();
		ColumnInfo[] keys = new ColumnInfo[criteria.size()];
		for (int i = 0; i < keys.length; i++) {
			String name = ((ColumnReference) criteria.get(i)).getName();
			keys[i] = new ColumnInfo(name, name);
		}
		DataRow[] rows = accessor.selectKeys(statement, keys);
		session.getTempStorage().put(targetTable.getTableName() + "#Temp", null, rows);
		if (useBulkDelete()) {
			return accessor.delete(buildDeleteSql(criteria), rows);
		}
		int done = 0;
		int size = Math.max(1, getBatchSize());
		for (int i = 0; i < rows.length; i += size) {
			done += accessor.delete(buildDeleteSql(criteria), Arrays.copyOfRange(rows, i, Math.min(rows.length, i + size)));
		}
		return done;
	}

	protected boolean hasSourceTable() {
		return false;
	}

	protected TableName getSourceTable() {
		return null;
	}

	protected abstract String buildBackupSql(NodeList<SqlElement> criteria, ColumnInfo[] primaryKeyColumns) throws Exception;

	protected abstract String buildDeleteSql(NodeList<SqlElement> criteria) throws Exception;

	protected abstract boolean useBulkDelete();

	protected abstract int getBatchSize();

	protected abstract NodeList<SqlElement> getCriteriaFields() throws Exception;

	public TableNode getTableReference() {
		return targetTable.toNode();
	}

	public StatementInfo getStatement() {
		return statement;
	}
}
