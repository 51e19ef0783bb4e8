/*
 * Evaluates the one-argument SQL MINUTE function, returning an INTEGER.
 */
package MiveRo;

import java.sql.Types;

/**
 * Implements the MINUTE function.
 */
public class MinuteFunction
  extends SqlFunction {

  public MinuteFunction() {
    super("MINUTE", Types.INTEGER, 1, 1);
  }

  @Override
  public Object evaluate(EvaluationContext param, Object args[])
    throws Exception {
    checkArguments(args);

    // Input judged null by isNull yields null instead of a minute.
    if (isNull(args[0]))
      return null;

    return ValueConverter.toDate(args[0],
      new DateValue()).getMinute();
  }
}
