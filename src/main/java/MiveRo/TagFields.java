package MiveRo;

/**
 * Reads the integer values stored under tags 0x02, 0x80 and 0x81 of a sequence.
 */
class TagFields
{
    public int  tagTwoValue = 0;
    public int  tagOneTwoEightValue = 0;
    public int  tagOneTwoNineValue = 0;

    public void readTags(DerDecoder input)
    {
        input.enterSequence();
        if (input.hasMore() && input.peekTag() == 0x02)
        {
            tagTwoValue = input.readInt();
        }

        if (input.hasMore() && input.peekTag() == 0x80)
        {
            tagOneTwoEightValue = input.readInt();
        }

        if (input.hasMore() && input.peekTag() == 0x81)
        {
            tagOneTwoNineValue = input.readInt();
        }
        input.exitSequence();
    }
}
