package MiveRo;

public enum OperationKind {
	RENAME_COLUMN
}
