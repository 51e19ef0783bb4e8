package MiveRo;

/**
 * The base of the SQL scalar functions: a name, a java.sql.Types result type and an argument count range.
 */
public abstract class SqlFunction {
	protected final String name;
	protected final int sqlType;
	protected final int minArgs;
	protected final int maxArgs;

	protected SqlFunction(String name, int sqlType, int minArgs, int maxArgs) {
		this.name = name;
		this.sqlType = sqlType;
		this.minArgs = minArgs;
		this.maxArgs = maxArgs;
	}

	public abstract Object evaluate(EvaluationContext context, Object[] args) throws Exception;

	protected void checkArguments(Object[] args) throws DriverException {
		int n = args == null ? 0 : args.length;
		if (n < minArgs || n > maxArgs) {
			throw ErrorFactory.create("Function", "The function {0} requires {1} to {2} arguments; {3} given.", name, minArgs, maxArgs, n);
		}
	}

	protected boolean isNull(Object v) {
		return v == null;
	}

	protected DateValue toDate(EvaluationContext context, Object v, DateValue def) throws DriverException {
		return ValueConverter.toDate(v, def);
	}
}
