package MiveRo;

/**
 * An ALTER TABLE operation.
 */
public class SchemaChange {
	private final OperationKind kind;
	private final NodeList<ColumnDefinition> columns;

	public SchemaChange(OperationKind kind, NodeList<ColumnDefinition> columns, boolean ifExists, boolean ifNotExists,
			boolean cascade) {
		this.kind = kind;
		this.columns = columns;
	}

	public OperationKind getKind() {
		return kind;
	}

	public NodeList<ColumnDefinition> getColumns() {
		return columns;
	}
}
