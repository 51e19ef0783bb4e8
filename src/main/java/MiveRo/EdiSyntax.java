package MiveRo;

/**
 * The rules of one EDI envelope syntax: its delimiters, version and control segments.
 * segmentNames lists the interchange header, group header, set header, set trailer, group trailer
 * and interchange trailer (ISA, GS, ST, SE, GE, IEA in X12).
 * The names follow X12: isVersionSupported means the version is at least 00402 (the X12
 * repetition-separator rule), and getSegmentTag, getSegmentName and getElementSeparator return
 * the control number, the sender id and the functional id.
 */
abstract class EdiSyntax {
	protected String[] segmentNames;
	private String versionString = "";
	private final Delimiters delimiters = new Delimiters();

	EdiSyntax() {
		configureDelimiters(delimiters);
	}

	public abstract int getVersion();

	public abstract void configureDelimiters(Delimiters delimiters);

	public abstract String getSegmentTag(Segment segment);

	public abstract String getSegmentSuffix(Segment segment);

	public abstract String getElementSeparator(Segment segment);

	public abstract String getSegmentName(Segment segment);

	public abstract void validateDxs(Segment segment);

	public abstract boolean isVersionSupported();

	public abstract Segment parseSegment(EdiInput input, String segment);

	public abstract SegmentDefinition getSegmentSyntax(String segmentName);

	public abstract String getEncoding();

	public abstract void prepareSegment(Segment segment);

	public abstract void finishSegment(Segment segment);

	public abstract void fillHeader(HeaderInfo header, String segmentTag, Segment segment);

	public abstract void checkControlNumber(Segment segment);

	public void reset() {
		versionString = "";
		configureDelimiters(delimiters);
	}

	/**
	 * Swaps value index between the two segments.
	 */
	public void swapElements(Segment segment, Segment segment2, int index) {
		String value = segment.getValue(index);
		segment.setValue(index, segment2.getValue(index));
		segment2.setValue(index, value);
	}

	public String getVersionString() {
		return versionString;
	}

	public void setVersionString(String versionString) {
		this.versionString = versionString;
	}

	public char getReleaseChar() {
		return delimiters.getReleaseChar();
	}

	public Delimiters getDelimiters() {
		return delimiters;
	}

	public void applyDelimiters(Delimiters source) {
		delimiters.copyFrom(source);
	}

	public boolean isInterchangeHeader(String name) {
		return name.equals(segmentNames[0]);
	}

	public boolean isInterchangeTrailer(String name) {
		return name.equals(segmentNames[5]);
	}
}
