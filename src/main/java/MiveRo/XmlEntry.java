package MiveRo;

/**
 * One entry of an EntryList: wraps its entry element.
 */
class XmlEntry {
	private final XmlElement element;

	XmlEntry(XmlElement element) {
		this.element = element;
	}

	XmlElement getElement() {
		return element;
	}
}
