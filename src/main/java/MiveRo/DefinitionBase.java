package MiveRo;

/**
 * Tag and name of a segment or element definition.
 */
class DefinitionBase {
	private String tag;
	private String name;

	void setTag(String tag) {
		this.tag = tag;
	}

	String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}
}
