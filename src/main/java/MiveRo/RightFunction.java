/*
 * Implements the SQL RIGHT function, which takes exactly 2 arguments and returns a VARCHAR
 * containing the last n characters of the text. A null argument yields null, and a negative count
 * raises an error.
 */
package MiveRo;

import java.sql.Types;

public class RightFunction extends SqlFunction {
    public RightFunction() {
        super("RIGHT", Types.VARCHAR, 2, 2);
    }

    @Override
    public Object evaluate(EvaluationContext fn, Object[] vals) throws Exception {
        checkArguments(vals);
        if (isNull(vals[0]) || isNull(vals[1])) {
            return null;
        }
        String text = ValueConverter.asString(vals[0], null);
        int digits = ValueConverter.asInt(vals[1], 0);
        if (digits < 0) {
            throw ErrorFactory.create("Function", Messages.get("You must provide a positive number for the characters to count."), new Object[0]);
        }
        // The start is clamped at 0, so ("abcdef", 2) gives "ef", ("abc", 5) gives "abc" and a
        // count of 0 gives "".
        return text.substring(Math.max(0, text.length() - digits), text.length());
    }
}
