package MiveRo;

/**
 * Reads the integer values stored under tags 0x02, 0x80 and 0x81 of a sequence.
 */
class TagFields
{
    public int  seconds = 0;
    public int  millis = 0;
    public int  micros = 0;

    public void readTags(DerDecoder input)
    {
        input.enterSequence();
        if (input.hasMore() && input.peekTag() == 0x02)
        {
            seconds = input.readInt();
        }

        if (input.hasMore() && input.peekTag() == 0x80)
        {
            millis = input.readInt();
        }

        if (input.hasMore() && input.peekTag() == 0x81)
        {
            micros = input.readInt();
        }
        input.exitSequence();
    }
}
