package MiveRo;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed or built segment. Element indexes are 0-based and do not count the tag.
 */
class Segment {
	private String name;
	private final List<Element> elements = new ArrayList<>();
	private int position;
	private SegmentDefinition definition;

	String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	int size() {
		return elements.size();
	}

	Element getElement(int index) {
		return elements.get(index);
	}

	/**
	 * @return the value of element index, or "" past the end
	 */
	String getValue(int index) {
		return index < elements.size() ? elements.get(index).getValue() : "";
	}

	/**
	 * Sets the value of element index, adding empty elements up to it.
	 */
	void setValue(int index, String value) {
		while (elements.size() <= index) {
			elements.add(element(elements.size(), ""));
		}
		elements.set(index, element(index, value));
	}

	private Element element(int index, String value) {
		return new Element(value, definition == null ? null : definition.getElementDefinition(index));
	}

	boolean hasValue(int index) {
		return !getValue(index).isEmpty();
	}

	int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}

	void setDefinition(SegmentDefinition definition) {
		this.definition = definition;
	}
}
