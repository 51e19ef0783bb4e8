package MiveRo;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a fixed-width record.
 */
public class RecordLayout {
	private final List<FieldFormat> fields = new ArrayList<>();
	private String header;

	public void addField(String name, int width) {
		fields.add(new FieldFormat(name, width));
	}

	public int getFieldCount() {
		return fields.size();
	}

	/**
	 * @return the format of field index, or null past the end
	 */
	public FieldFormat getField(int index) {
		return index < fields.size() ? fields.get(index) : null;
	}

	/**
	 * Keeps the leading characters of the text, read before the layout applies.
	 */
	public void applyHeader(String text) {
		header = text;
	}

	public String getHeader() {
		return header;
	}
}
