package MiveRo;

/**
 * The SQL text of each Operator.
 */
public final class OperatorNames {
	private static final String[] NAMES = {"=", "<>", ">", ">=", "<", "<=", "LIKE", "IN", "NOT IN", "CONTAINS", "IS NULL", "IS NOT NULL"};

	private OperatorNames() {
	}

	public static String nameOf(Operator op) {
		return NAMES[op.ordinal()];
	}

	/** The Operator of a Condition's operator text, or null. */
	public static Operator of(String sql) {
		for (Operator op : Operator.values()) {
			if (NAMES[op.ordinal()].equalsIgnoreCase(sql) || "!=".equals(sql) && op == Operator.NOT_EQUAL) {
				return op;
			}
		}
		return null;
	}
}
