/*
 * Decodes a DER sequence: parse reads an enumerated status, then a ResponseData token if an
 * explicit context tag [0] (160) follows, and keeps the marked bytes in encoded. getStatusText
 * turns status into a message.
 */
package MiveRo;

class TimestampResponse
{
    /**
     * Stays -1 until parse runs, which getStatusText reports as an unknown status.
     */
    public int status = -1;
    public ResponseData token = null;
    public byte[] encoded = SystemInfo.EMPTY_BYTES;

    TimestampResponse()
    {}

    public void parse(DerDecoder ain)
    {
        int tag;

        ain.markStart();

        ain.enterSequence();
        status = ain.readEnumerated();
        // The token is optional: if the sequence ends or another tag follows, token stays null.
        if ((ain.hasMore()) &&
            ((tag = ain.peekTag()) == 160))
        {
            ain.enterExplicit(tag);
            token = new ResponseData();
            token.decode(ain);
            ain.exitExplicit();
        }
        ain.exitSequence();
        encoded = ain.getMarkedBytes();
    }
    
    public String getStatusText()
    {
    	switch (status) {
		case 0:
			return "OK";

		case 1:
			return "Illegal confirmation request";

		case 2:
			return "Internal error in issuer";

		case 3:
			return "Try again later";

		case 5:
			return "Must sign the request";

		case 6:
			return "Request unauthorized";

		default:
			return "Unknown response status: " + status;
		}
    }
}
