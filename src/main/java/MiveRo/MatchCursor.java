package MiveRo;

import java.util.regex.Matcher;

/**
 * Class to hold the state of the regular expression matcher
 * 
 * 
 */
class MatchCursor
{

    private Matcher matcher = null;
    private int matchStart = 0;
    private int matchEnd = 0;
    private int previousEnd = 0;
    private boolean found = false;
    private String input = "";

    /**
     * Creates a cursor and moves it to the first match
     * <p>
     * 
     * @param input the input string to match against
     * @param matcher the matcher object to use for matching
     */
    public MatchCursor(String input, Matcher matcher)
    {
        this.input = input;
        this.matcher = matcher;
        reset();
    }

    /**
     * Flag signifying when a match was found in the string
     * <p>
     * 
     * @return True if a match was found, false otherwise
     */
    public boolean isFound()
    {
        return found;
    }

    /**
     * Move a step forward in the matcher and load up the match indexes
     * <p>
     * 
     * @return True if another match was found, false otherwise
     */
    public boolean advance()
    {
        boolean hadMatch = false;
        if (matcher != null)
        {
            hadMatch = matcher.find();
            if (hadMatch)
            {
                previousEnd = matchEnd;
                matchStart = matcher.start();
                matchEnd = matcher.end();
            }
        }
        return hadMatch;
    }

    /**
     * Retrieve a specific group matched in the regular expression
     * <p>
     * 
     * @param group the index of the group to retrieve
     * @return the group matched
     */
    public String group(int group)
    {
        return matcher.group(group);
    }

    /**
     * Reset the cursor to the start of the string
     */
    public void reset()
    {
        if (matcher != null)
        {
            matcher.reset();
        }

        matchEnd = matchStart = previousEnd = 0;
        this.found = advance();
    }

}
