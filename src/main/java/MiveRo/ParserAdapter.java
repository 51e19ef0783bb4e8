/*
 * Wraps a TextParser for text conversion and passes each parse event on to an optional listener.
 * The constructor registers this adapter as the parser's callback, using obj or the adapter itself
 * as the second argument, and applies fixed settings. convertText turns the checked
 * ComponentException into ComponentRuntimeException. Each callback is silently dropped when no
 * listener was given.
 */
package MiveRo;

public class ParserAdapter implements ParseListener{

	private TextParser parser = null; 
	private ParseListener listener = null;
	public ParserAdapter(){
		this(null);
	}
	public ParserAdapter(ParseListener l){
		this(l,null);
	}
	public ParserAdapter(ParseListener l, Object obj)
	{super();
		listener = l;
		try
		{
		    parser = new TextParser(this, (obj == null) ? this : obj);
		    // set while the parser is being configured
		    parser.configuring = true;
		    parser.setStrict(false);
			parser.setPrefix("");
			parser.setSuffix("");
			parser.setSeparator("");
		    parser.setTrimming(true);
		    parser.setCaseSensitive(true);
			parser.setEscaping(false);
		}
		catch (ComponentException e)
		{}
		parser.configuring = false;
	
	} 
	   
	public String convertText(String s)
	{
		try
		{
	    return parser.convert(s);}
	    catch(ComponentException e){throw new ComponentRuntimeException(e);}
	}

	@Override
	public void onFlags(int count, boolean[] flags){
		if(listener != null){
			listener.onFlags(count, flags);
		}
	}
	
	@Override
	public void onEvent(int eventId){
		if(listener != null){
			listener.onEvent(eventId);
		}
	}
	
	@Override
	public void onElement(String tag, int value, int byteLength, String text, boolean[] flags){
		if(listener != null){
			listener.onElement(tag, value, byteLength, text, flags);
		}
	}
	
	@Override
	public void onElements(String[] tags, boolean[] flags){
		if(listener != null){
			listener.onElements(tags, flags);
		}
	}
	
	@Override
	public void onBinary(byte[] data, String tag, long offset, int byteLength){
		if(listener != null){
			listener.onBinary(data, tag, offset, byteLength);
		}
	}

}
