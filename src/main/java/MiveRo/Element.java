package MiveRo;

/**
 * One element value of a segment, with its definition (null when undefined).
 */
class Element {
	private final String value;
	private final DefinitionBase definition;

	Element(String value, DefinitionBase definition) {
		this.value = value == null ? "" : value;
		this.definition = definition;
	}

	String getValue() {
		return value;
	}

	DefinitionBase getDefinition() {
		return definition;
	}
}
