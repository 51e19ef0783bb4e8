package MiveRo;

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
		super("SECOND", 4, 1, 1);
	}
	
	/**
	 * Evaluates the function
	 */
	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception
	{
		checkArgs(args);
		if(isNull(args[0]))
		{
			return null;
		}
		DateValue dt = converter.toDate(args[0], new DateValue());
		return dt.getSecond();
	}
}
