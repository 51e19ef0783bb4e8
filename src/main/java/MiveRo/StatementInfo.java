package MiveRo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A statement on one table: its operation, the values it writes (column to value) and its query
 * (a SELECT of the table with the statement's criteria).
 */
public class StatementInfo {
	private final OperationType operation;
	private final String tableName;
	private final Map<String, String> values;
	private final SqlStatement query;
	private DmlJoin join;

	public StatementInfo(SelectStatement select) {
		this(OperationType.SELECT, select.getTableName(), null, select);
	}

	public StatementInfo(OperationType operation, String tableName, Map<String, String> values, Expression criteria) {
		this(operation, tableName, values, new SelectStatement(null));
		((SelectStatement) query).setTarget(TableName.of(null, null, tableName));
		query.setCriteria(criteria);
	}

	private StatementInfo(OperationType operation, String tableName, Map<String, String> values, SqlStatement query) {
		this.operation = operation;
		this.tableName = tableName;
		this.values = values == null ? new LinkedHashMap<>() : values;
		this.query = query;
	}

	public OperationType getOperation() {
		return operation;
	}

	public String getTableName() {
		return tableName;
	}

	public Map<String, String> getValues() {
		return values;
	}

	public SqlStatement getQuery() {
		return query;
	}

	public DmlJoin getJoin() {
		return join;
	}
}
