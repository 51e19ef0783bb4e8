package MiveRo;

/**
 * The fields of a header; field 0 is the segment name.
 */
class HeaderInfo {
	private final String[] fields;

	HeaderInfo(String... fields) {
		this.fields = fields;
	}

	String getField(int index) {
		return fields[index];
	}
}
