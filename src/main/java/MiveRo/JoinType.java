package MiveRo;

public enum JoinType {
	INNER, LEFT, RIGHT, FULL, CROSS
}
