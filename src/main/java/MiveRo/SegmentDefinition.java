package MiveRo;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered element definitions of a segment.
 */
class SegmentDefinition extends DefinitionBase {
	private final List<ElementDefinition> elements = new ArrayList<>();

	void clear() {
		elements.clear();
	}

	/**
	 * Adds an element; type, supplemental (optional) and description are not used by the checks.
	 */
	void addElement(String id, int type, int minLength, int maxLength, boolean supplemental, String description) {
		elements.add(new ElementDefinition(id, minLength, maxLength));
	}

	/**
	 * @return the definition of element index, or null past the end
	 */
	ElementDefinition getElementDefinition(int index) {
		return index < elements.size() ? elements.get(index) : null;
	}
}
