package MiveRo;

import java.sql.Types;

/**
 * The SMALLDATETIMEFROMPARTS function.
 * 
 * 
 */
public class SmallDateTimeFromPartsFunction extends SqlFunction
{
    /**
     * Create the function, which takes five arguments.
     */
    public SmallDateTimeFromPartsFunction()
    {
        super("SMALLDATETIMEFROMPARTS", Types.TIMESTAMP, 5, 5);
    }

    /**
     * Build a date-time from year, month, day, hour and minutes.
     */
    @Override
    public Object evaluate(EvaluationContext context, Object[] args) throws Exception
    {
        checkArguments(args);

        int year;
        int month;
        int day;
        int hour;
        int minutes;

        try
        {
            year = ValueConverter.asInt(args[0], 0);
        }
        catch (Exception exp)
        {
            throw ErrorFactory.create("Function", Messages.get("Year is not a valid value."), new Object[0]);
        }
        try
        {
            month = ValueConverter.asInt(args[1], 0);
        }
        catch (Exception exp)
        {
            throw ErrorFactory.create("Function", Messages.get("Month is not a valid value."), new Object[0]);
        }
        try
        {
            day = ValueConverter.asInt(args[2], 0);
        }
        catch (Exception exp)
        {
            throw ErrorFactory.create("Function", Messages.get("Day is not a valid value."), new Object[0]);
        }
        try
        {
            hour = ValueConverter.asInt(args[3], 0);
        }
        catch (Exception exp)
        {
            throw ErrorFactory.create("Function", Messages.get("Hour is not a valid value."), new Object[0]);
        }
        try
        {
            minutes = ValueConverter.asInt(args[4], 0);
        }
        catch (Exception exp)
        {
            throw ErrorFactory.create("Function", Messages.get("Minutes is not a valid value."), new Object[0]);
        }

        if (year < 0)
        {
            throw ErrorFactory.create("Function", Messages.get("Year is not a valid value."), new Object[0]);
        }

        if (month < 1 || month > 12)
        {
            throw ErrorFactory.create("Function", Messages.get("Month is not a valid value."), new Object[0]);
        }

        if (day < 1 || day > 31)
        {
            throw ErrorFactory.create("Function", Messages.get("Day is not a valid value."), new Object[0]);
        }

        if (hour < 0 || hour > 23)
        {
            throw ErrorFactory.create("Function", Messages.get("Hour is not a valid value."), new Object[0]);
        }

        if (minutes < 0 || minutes > 59)
        {
            throw ErrorFactory.create("Function", Messages.get("Minutes is not a valid value."), new Object[0]);
        }

        // Construct a date based on the parts
        return new DateValue(year, month, day, hour, minutes, 0);

    }
}
