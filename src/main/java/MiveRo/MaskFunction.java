package MiveRo;

import java.sql.Types;

/**
 * The MASK function.
 */
public class MaskFunction extends SqlFunction
{
    /**
     * Create the function, which takes two to four arguments.
     */
    public MaskFunction()
    {
        super("MASK", Types.VARCHAR, 2, 4);
    }

    /**
     * Mask a string via a mask character, keeping an optional number of leading and trailing characters
     */
    @Override
    public Object evaluate(EvaluationContext context, Object[] args) throws Exception
    {
        checkArguments(args);

        // a null input or mask character gives null
        if (isNull(args[0]) || isNull(args[1]))
        {
            return null;
        }

        // Pull the string to be processed
        String input = ValueConverter.asString(args[0], null);
        if (StringUtil.isEmpty(input))
        {
            return null;
        }

        // Pull and validate the mask character
        String maskStr = ValueConverter.asString(args[1], null);
        if (StringUtil.isEmpty(maskStr))
        {
            return null;
        }

        // The mask must be a single character
        if (maskStr.length() > 1)
        {
            throw ErrorFactory.create("Function", Messages.get("The value for mask_character must be a single character"), new Object[0]);
        }

        // Look for the starting index if one is supplied - defaults
        // to 0
        int start = 0;
        if (args.length > 2)
        {
            start = ValueConverter.asInt(args[2], 0);
            if (start < 0)
            {
                throw ErrorFactory.create("Function", Messages.get("You must provide a positive number for {0} index.", new Object[] { "start" }), new Object[0]);
            }
        }

        // Look for the ending index if one is supplied. Defaults to 0
        int end = 0;
        if (args.length > 3)
        {
            end = ValueConverter.asInt(args[3], 0);
            if (end < 0)
            {
                throw ErrorFactory.create("Function", Messages.get("You must provide a positive number for {0} index.", new Object[] { "end" }), new Object[0]);
            }
        }

        // Calculate the number of characters to mask
        int toMask = input.length() - end - start;

        // If there are no characters to mask, just return the input
        if (toMask < 1)
        {
            return input;
        }

        // Build the output string
        StringBuilder output = new StringBuilder(input.substring(0, start));
        for (int curChar = 0; curChar < toMask; curChar++)
        {
            output.append(maskStr);
        }

        // Append the last section of the string if one is active
        if (end > 0)
        {
            output.append(input.substring(input.length() - end));
        }

        // Return the string
        return output.toString();

    }
}
