package MiveRo;

/**
 * Builds a segment from its text: splits it on the element separator (the release character,
 * unless '\0', escapes the next one). Components and repetitions are not split.
 */
class SegmentParser {
	private final StringBuilder text = new StringBuilder();
	private Delimiters delimiters;
	private SegmentDefinition definition;
	private Segment segment;
	private int position;

	void reset() {
		begin();
		segment = null;
	}

	void begin() {
		text.setLength(0);
	}

	void setDelimiters(Delimiters delimiters) {
		this.delimiters = delimiters;
	}

	void setDefinition(SegmentDefinition definition) {
		this.definition = definition;
	}

	void feed(EdiInput input, String part) {
		text.append(part);
		position = input.nextPosition();
	}

	void finish() {
		int end = text.length();
		if (end > 0 && text.charAt(end - 1) == delimiters.getSegmentTerminator()) {
			end--;
		}
		char separator = delimiters.getElementSeparator();
		char release = delimiters.getReleaseChar();
		segment = new Segment();
		segment.setDefinition(definition);
		segment.setPosition(position);
		StringBuilder token = new StringBuilder();
		int index = -1;
		for (int i = 0; i <= end; i++) {
			char c = i < end ? text.charAt(i) : separator;
			if (c == release && release != '\0' && i + 1 < end) {
				token.append(text.charAt(++i));
			} else if (c != separator) {
				token.append(c);
			} else {
				if (index < 0) {
					segment.setName(token.toString());
				} else {
					segment.setValue(index, token.toString());
				}
				index++;
				token.setLength(0);
			}
		}
	}

	Segment getSegment() {
		return segment;
	}
}
