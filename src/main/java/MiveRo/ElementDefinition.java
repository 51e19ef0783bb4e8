package MiveRo;

/**
 * The definition of one element; its name is the element id (DXS01).
 */
class ElementDefinition extends DefinitionBase {
	private final int minLength;
	private final int maxLength;

	ElementDefinition(String id, int minLength, int maxLength) {
		setTag(id);
		setName(id);
		this.minLength = minLength;
		this.maxLength = maxLength;
	}

	int getMinLength() {
		return minLength;
	}

	int getMaxLength() {
		return maxLength;
	}
}
