/*
 * Implements the SQL LOCATE function, which takes 2 or 3 arguments and returns an INTEGER. It
 * returns the 1-based position of the first argument within the second, using the shared
 * TextFinder. An optional 1-based start position is converted to 0-based before the search, and a
 * null in either of the first two arguments yields null.
 */
package MiveRo;

import java.sql.Types;

public class LocateFunction extends SqlFunction {
    /**
     * A single static finder is shared by all instances.
     */
    private static final TextFinder finder = new TextFinder();

    public LocateFunction() {
        super("LOCATE", Types.INTEGER, 2, 3);
    }

    @Override
    public Object evaluate(EvaluationContext fn, Object[] vals) throws Exception {
        checkArguments(vals);
        String position = null;
        if (isNull(vals[0]) || isNull(vals[1])) {
            return null;
        }
        String needle = ValueConverter.asString(vals[0], null);
        String haystack = ValueConverter.asString(vals[1], null);
        if (vals.length == 2) {
            position = finder.find(haystack, new String[]{needle});
        } else {
            // Converts the 1-based start to 0-based, so a start of 3 becomes 2 and is passed as
            // the string "2". An unreadable start falls back to 0 and becomes -1.
            int startIndex = ValueConverter.asInt(vals[2], 0) - 1;
            position = finder.find(haystack, new String[]{needle, startIndex + ""});
        }
        // The finder's string result is read as an int with -1 as the fallback, then 1 is added,
        // so a found index of 4 returns 5.
        return Integer.valueOf(ValueConverter.asInt(position, -1) + 1);
    }
}
