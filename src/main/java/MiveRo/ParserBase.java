package MiveRo;

/**
 * The element settings of a text parser.
 */
class ParserBase {
	protected String prefix = "", suffix = "", separator = "";
	protected boolean trimming, caseSensitive;

	public void setPrefix(String v) { prefix = v; }
	public void setSuffix(String v) { suffix = v; }
	public void setSeparator(String v) { separator = v; }
	public void setTrimming(boolean v) { trimming = v; }
	public void setCaseSensitive(boolean v) { caseSensitive = v; }
}
