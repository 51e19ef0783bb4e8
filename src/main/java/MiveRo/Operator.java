package MiveRo;

/**
 * A filter's comparison.
 */
public enum Operator {
	EQUAL, NOT_EQUAL, BIGGER, BIGGER_EQUAL, SMALLER, SMALLER_EQUAL, LIKE, IN, NOT_IN, CONTAINS, IS, IS_NOT
}
