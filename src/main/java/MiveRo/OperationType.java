package MiveRo;

/**
 * The kind of statement a table handler runs.
 */
public enum OperationType {
	SELECT, INSERT, UPDATE, DELETE
}
