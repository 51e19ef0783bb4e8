package MiveRo;

/**
 * Reads delimited text pushed into it and hands the fields and records to a FieldCollector.
 * A comma ends a field, a line feed ends a record; carriage returns are ignored.
 */
public class DelimitedTextWriter {
	private final StringBuilder text = new StringBuilder();
	private FieldCollector collector;
	private RecordLayout layout;
	private int line = 1;
	private int column;
	private boolean fieldOpen;

	public void setCollector(FieldCollector collector) {
		this.collector = collector;
	}

	/**
	 * Called with the format of the field that is read next (null when there is none).
	 */
	public void setField(FieldFormat field) {
	}

	public void write(CharSequence chars) {
		for (int i = 0; i < chars.length(); i++) {
			append(chars.charAt(i));
		}
	}

	/**
	 * Completes an open field and ends a started record.
	 */
	public void finish() throws ComponentException {
		endLine();
	}

	private void endLine() {
		if (fieldOpen) {
			onFieldComplete(collector, '\n');
		}
		if (column > 0) {
			moveToNextLine(collector, false);
		}
	}

	public int getLineNumber() {
		return line;
	}

	/**
	 * @return the number of characters in the current field
	 */
	public int getPosition() {
		return text.length();
	}

	public String getText() {
		return text.toString();
	}

	public RecordLayout getLayout() {
		return layout;
	}

	/**
	 * Sets the layout; the characters held by then are read again under its widths.
	 */
	public void setLayout(RecordLayout layout) {
		this.layout = layout;
		setField(layout.getField(column));
		String held = text.toString();
		text.setLength(0);
		write(held);
	}

	protected void append(char c) {
		if (c == '\r') {
			return;
		}
		if (c == '\n') {
			endLine();
		} else if (isFieldTerminator(c)) {
			onFieldComplete(collector, c);
			fieldOpen = true;
		} else {
			text.append(c);
			fieldOpen = true;
			if (isFieldComplete(c)) {
				onFieldComplete(collector, c);
			}
		}
	}

	protected boolean isFieldComplete(char c) {
		return false;
	}

	protected boolean isFieldTerminator(char c) {
		return c == ',';
	}

	protected void onFieldComplete(FieldCollector collector, char terminator) {
		collector.addField(text.toString());
		text.setLength(0);
		fieldOpen = false;
		column++;
		setField(layout == null ? null : layout.getField(column));
	}

	protected void moveToNextLine(FieldCollector collector, boolean skip) {
		if (!skip) {
			collector.endRecord();
		}
		line++;
		column = 0;
		text.setLength(0);
		setField(layout == null ? null : layout.getField(0));
	}
}
