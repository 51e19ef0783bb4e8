/*
 * SQL REVERSE takes exactly one argument. It returns null for null input and otherwise returns the
 * argument's string form reversed, so "abc" gives "cba".
 */
package MiveRo;

import java.sql.Types;

public class ReverseFunction extends SqlFunction {

	public ReverseFunction() {
		super("REVERSE", Types.VARCHAR, 1, 1);
	}

	@Override
	public Object evaluate(EvaluationContext context, Object[] objects) throws Exception {
		checkArguments(objects);
		if (isNull(objects[0])) {
			return null;
		}
		return new StringBuffer(ValueConverter.asString(objects[0], null)).reverse().toString();
	}
}
