package MiveRo;

import java.sql.Types;

/**
 * A function that allows the user to get the second from a date
 */
public class DateSecondFunction extends SqlFunction
{
	/**
	 * Constructor for DateSecondFunction
	 */
	public DateSecondFunction()
	{
		super("SECOND", Types.INTEGER, 1, 1);
	}
	
	/**
	 * Evaluates the function
	 */
	@Override
	public Object evaluate(EvaluationContext context, Object[] args) throws Exception
	{
		// The argument count is checked before args[0] is read, and a null argument gives SQL
		// null.
		checkArguments(args);
		if(isNull(args[0]))
		{
			return null;
		}
		DateValue dt = ValueConverter.toDate(args[0], new DateValue());
		return dt.getSecond();
	}
}
