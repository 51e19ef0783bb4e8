/*
 * Returns the last day of the month holding the first argument's date, after moving that date by
 * the second argument's number of months when a second argument is given.
 */
package MiveRo;

import java.sql.Types;

public class LastDayOfMonthFunction
  extends SqlFunction
{
  public LastDayOfMonthFunction()
  {
    super("LDMONTH", Types.DATE, 1, 2);
  }
  
  @Override
  public Object evaluate(EvaluationContext context, Object[] args)
    throws Exception
  {
    checkArguments(args);
    DateValue d = toDate(context, args[0], DateValue.createDefault());
    if (args.length >= 2) {
      d.addMonths(ValueConverter.asInt(args[1], 0));
    }
    return new DateValue(d.getYear(), d.getMonth(), d.getLastDay());
  }
}
