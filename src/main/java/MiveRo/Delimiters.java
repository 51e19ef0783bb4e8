package MiveRo;

/**
 * The delimiters of an EDI interchange; '\0' means none.
 */
class Delimiters {
	private char elementSeparator;
	private char segmentTerminator;
	private char componentSeparator;
	private char repetitionSeparator;
	private char releaseChar;

	void copyFrom(Delimiters d) {
		elementSeparator = d.elementSeparator;
		segmentTerminator = d.segmentTerminator;
		componentSeparator = d.componentSeparator;
		repetitionSeparator = d.repetitionSeparator;
		releaseChar = d.releaseChar;
	}

	char getElementSeparator() {
		return elementSeparator;
	}

	void setElementSeparator(char c) {
		elementSeparator = c;
	}

	char getSegmentTerminator() {
		return segmentTerminator;
	}

	void setSegmentTerminator(char c) {
		segmentTerminator = c;
	}

	char getComponentSeparator() {
		return componentSeparator;
	}

	void setComponentSeparator(char c) {
		componentSeparator = c;
	}

	char getRepetitionSeparator() {
		return repetitionSeparator;
	}

	void setRepetitionSeparator(char c) {
		repetitionSeparator = c;
	}

	char getReleaseChar() {
		return releaseChar;
	}

	void setReleaseChar(char c) {
		releaseChar = c;
	}
}
