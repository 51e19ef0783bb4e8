/*
 * Defines the syntax for an interchange framed by a DXS header and a DXE trailer. The constructor
 * builds the element definitions for both segments once. It also sets a table of segment names.
 * parseSegment checks the raw DXS text and reads its element separator and terminator from fixed
 * positions. It then builds the segment through a shared SegmentParser and reads a version string
 * from DXS03. validateDxs checks element count, lengths and fixed codes. checkControlNumber
 * requires the control number on the header and trailer.
 */
package MiveRo;

class EdiDxsSyntax extends EdiSyntax {
	
	/**
	 * Reused by every parseSegment call: begin() starts each build, and reset() clears it along
	 * with the base state.
	 */
	private SegmentParser segmentBuilder = new SegmentParser();;
	
	/**
	 * Filled once by initSyntax in the constructor and handed out by getSegmentSyntax and
	 * prepareSegment.
	 */
	private SegmentDefinition dxsSegment = new SegmentDefinition();
	
	private SegmentDefinition dxeSegment = new SegmentDefinition();
	
	public EdiDxsSyntax(){
		super();
		initSegmentNames();
		initSyntax();
	}

	@Override
	public int getVersion() {
		return 7;
	}

	@Override
	public void configureDelimiters(Delimiters delimiters) {
		delimiters.setElementSeparator('*');
		delimiters.setSegmentTerminator('~');
		delimiters.setComponentSeparator('>');
		delimiters.setRepetitionSeparator('^');
		// The release char is NUL here, but parseSegment copies whatever getReleaseChar returns
		// instead.
		delimiters.setReleaseChar('\0');
	}

	@Override
	public void reset() {
		super.reset();
		segmentBuilder.reset();
	}

	@Override
	public String getSegmentTag(Segment segment) {
		return segment.getValue(3);
	}

	@Override
	public String getSegmentSuffix(Segment segment) {
        return "";
	}

	@Override
	public String getElementSeparator(Segment segment) {
		return segment.getValue(1);
	}

	@Override
	public String getSegmentName(Segment segment) {
		return segment.getValue(0);
	}

	@Override
	public void validateDxs(Segment segment) {
		String name = segment.getName();
		if ("DXS".equals(name)){
			// Size is checked first so that the later reads of elements 1 and 5 stay in range.
			// Fewer than six elements fails with code 1102.
			if (segment.size()<6){
				throw new ComponentException (1102, 
						"Invalid segment: Missing elements in DXS or DXS too short."
						);
			}
			for (int i=0;i<segment.size();i++){
				Element element = segment.getElement(i);
				ElementDefinition fieldDefinition = (ElementDefinition)element.getDefinition();
				if (fieldDefinition != null){
					String value = element.getValue();
					int length = value.length();
					// A value longer than its definition's max fails with 1099; for example, a
					// 3-char DXS02 against max 2. Elements without a definition are skipped.
					if (length > fieldDefinition.getMaxLength()){
						String detailMessage = "Value for field " + fieldDefinition.getName()
								+ " has length ("+ length
								+") outside of range ["
								+ fieldDefinition.getMinLength() + ","
								+ fieldDefinition.getMaxLength() +"].";
						throw new ComponentException (1099,detailMessage);
					}
				}
			}
			if (!segment.getElement(1).getValue().equals("DX")){
				throw new ComponentException (1106,"DXS02 should be 'DX'.");
			}
			String testProdCode = segment.getElement(5).getValue();
			if (!testProdCode.equals("P") && !testProdCode.equals("T")){
				throw new ComponentException (1107,"DXS06 should be 'P' or 'T'.");
			}
		}
	}

	@Override
	public boolean isVersionSupported() {
		// A blank version string counts as unsupported. Otherwise the parsed major version must be
		// at least 402.
		String version = getVersionString();
		if (EdiUtil.isBlank(version)){
			return false;
		}
		int major = EdiUtil.parseVersion(version);
		return major >= 402;
	}

	@Override
	public Segment parseSegment(EdiInput input, String segment) throws ComponentException {
		// The text must start with the DXS tag and hold at least one more char, because charAt(3)
		// reads the separator right after the tag.
		if (!segment.startsWith("DXS")){
			throw new ComponentException (1003, "Did not find DXS segment");
		}
		// delimiters are taken from the DXS segment itself
		char element = segment.charAt(3);
		// The last raw char is the terminator, so "DXS*...~" gives '*' and '~'. Component and
		// repetition separators are set to NUL for this parse.
		char terminator = segment.charAt(segment.length() - 1);
		Delimiters delimiters = new Delimiters();
		delimiters.setReleaseChar(getReleaseChar());
		delimiters.setElementSeparator(element);
		delimiters.setSegmentTerminator(terminator);
		delimiters.setComponentSeparator('\0');
		delimiters.setRepetitionSeparator('\0');
		
		String segName = "DXS";
		SegmentDefinition segSyntax = getSegmentSyntax(segName);
		segmentBuilder.begin();
		segmentBuilder.setDelimiters(delimiters);
		segmentBuilder.setDefinition(segSyntax);
		segmentBuilder.feed(input, segment);
		segmentBuilder.finish();
		Segment segInstance = segmentBuilder.getSegment();
		// DXS03 holds the version. For example, "004010UCS" loses "UCS" to give "004010", then one
		// trailing '0' is dropped to leave "00401". Without the UCS suffix, no version is set.
		if (segInstance.size() >= 3){
			String spec = segInstance.getElement(2).getValue();
			if (spec.endsWith("UCS")){
				String version = spec.substring(0, spec.length()-3);
				if (version.endsWith("0")){
					version = version.substring(0, version.length()-1);
				}
				setVersionString(version);
			}
		}
		// The discovered delimiters go to applyDelimiters only after the segment is built, so the
		// parse itself used the local Delimiters object.
		applyDelimiters(delimiters);
		return segInstance;
	}

	@Override
	public SegmentDefinition getSegmentSyntax(String segmentName) {
        if ("DXS".equals(segmentName)) {
            return dxsSegment;
        }
        if ("DXE".equals(segmentName)) {
            return dxeSegment;
        }
		// Any name other than DXS or DXE has no definition and yields null.
		return null;
	}

	@Override
	public String getEncoding() {
		return "";
	}

	@Override
	public void prepareSegment(Segment segment) {
		// Every prepared segment gets the DXS definition, whatever its name.
		SegmentDefinition seg = getSegmentSyntax("DXS");
		segment.setDefinition(seg);
	}

	@Override
	public void finishSegment(Segment segment) {
	}

	@Override
	public void swapElements(Segment segment, Segment segment2, int index) {

		// After the base swap, the first two values of segment2 are exchanged; for example, [A, B]
		// becomes [B, A].
		super.swapElements(segment, segment2, index);
		String first = segment2.getValue(0);
		segment2.setValue(0, segment2.getValue(1));
		segment2.setValue(1, first);
	}

	@Override
	public void fillHeader(HeaderInfo header, String segmentTag, Segment segment) {
		// With no header the name defaults to "ST". In both cases value 0 is then overwritten with
		// the tag.
		if (header != null) {
			segment.setName(header.getField(0));
		} else {
			segment.setName("ST");
		}
		segment.setValue(0, segmentTag);
		
	}
	
	@Override
	public void checkControlNumber(Segment segment){		
		// The header's control number is value 3 and the trailer's is value 0. If it is missing,
		// an error with the segment position is thrown. Other segments pass unchecked.
		if (isInterchangeHeader(segment.getName())){
				if( !segment.hasValue(3) ){
					throw EdiUtil.missingElement( segment.getPosition() , "Control Number" );
				}
		} else if( isInterchangeTrailer(segment.getName())){
				if( !segment.hasValue( 0 )){
					throw EdiUtil.missingElement( segment.getPosition() , "Control Number" );
				}
		}
	}

	/**
	 * Tag and name get the same string. Any tag other than DXS or DXE gets no elements.
	 */
	private void configureSegment(String tag, SegmentDefinition segment) {
		segment.setTag(tag);
		segment.setName(tag);
		if (EdiUtil.sameTag(tag, "DXS")){
			addElement(segment, "DXS01", 3, 1, 10, false, "Communications ID");
			addElement(segment, "DXS02", 1, 2, 2, false, "Functional Identifier Code");
			addElement(segment, "DXS03", 3, 1, 12, false, "Version/Release/Industry Identifier Code");
			addElement(segment, "DXS04", 0, 1, 5, false, "Transmission Control Number");
			// DXS05 and DXS06 are flagged supplemental, yet validateDxs still needs all six
			// elements present.
			addElement(segment, "DXS05", 3, 1, 10, true, "Communications ID");
			addElement(segment, "DXS06", 1, 1, 1, true, "Test Indicator");
		} else if (EdiUtil.sameTag(tag, "DXE")){
			addElement(segment, "DXE01", 4, 1, 5, false, "Transmission Control Number");
			addElement(segment, "DXE02", 4, 1, 6, false, "Number of Transaction Sets Included");
		} 
	}

	/**
	 * Arguments pass through in order: id, type code, min length, max length, supplemental flag,
	 * description.
	 */
	private void addElement(SegmentDefinition segment, String id, int type, int minLen, int maxLen, boolean supplemental, String description) {
		segment.addElement(id, type, minLen, maxLen, supplemental, description);
	}

	/**
	 * Empty strings fill unused slots, which keeps DXS at index 0, ST at 2, SE at 3 and DXE at 5.
	 */
	private void initSegmentNames(){
		segmentNames = new String[]{
			"DXS"
			,""
			,"ST"
			,"SE"
			,""
			,"DXE"
		};
	}

	private void initSyntax(){
		// Clearing first means each definition holds only what configureSegment adds next.
		dxsSegment.clear();
		dxeSegment.clear();
		configureSegment("DXS",dxsSegment);
		configureSegment("DXE",dxeSegment);
	}
	
}
