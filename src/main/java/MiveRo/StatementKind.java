package MiveRo;

public enum StatementKind {
	None
}
