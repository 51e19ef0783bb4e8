package MiveRo;

import java.util.ArrayList;
import java.util.List;

/**
 * An XML element as a name and its child elements.
 */
class XmlElement {
	private final String name;
	private final List<XmlElement> children = new ArrayList<>();

	XmlElement(String name) {
		this.name = name;
	}

	String getName() {
		return name;
	}

	int getChildCount() {
		return children.size();
	}

	XmlElement getChild(int index) {
		return children.get(index);
	}

	void addChild(XmlElement child) {
		children.add(child);
	}

	void insertChild(XmlElement child, int index) {
		children.add(index, child);
	}

	/**
	 * @return the first child with the name, or null
	 */
	XmlElement getFirstChild(String childName) {
		for (XmlElement child : children) {
			if (child.name.equals(childName)) {
				return child;
			}
		}
		return null;
	}

	void removeFirstChild(String childName) {
		children.remove(getFirstChild(childName));
	}

	void removeChild(XmlElement child) {
		children.remove(child);
	}

	void removeChildAt(int index) {
		children.remove(index);
	}
}
