package MiveRo;

import java.util.Map;

/**
 * Gives function calls their standard names: upper case, LCASE as LOWER, UCASE as UPPER, SUBSTR as SUBSTRING,
 * IFNULL and NVL as COALESCE.
 */
final class ExpressionResolver {
	private static final Map<String, String> NAMES = Map.of("LCASE", "LOWER", "UCASE", "UPPER", "SUBSTR", "SUBSTRING",
			"IFNULL", "COALESCE", "NVL", "COALESCE");

	Expression resolve(Expression e) {
		if (!(e instanceof FunctionColumn)) {
			return e;
		}
		FunctionColumn f = (FunctionColumn) e;
		String name = f.getName().toUpperCase();
		name = NAMES.getOrDefault(name, name);
		return name.equals(f.getName()) ? e : new FunctionColumn(name, f.getAlias(), f.getArguments());
	}
}
