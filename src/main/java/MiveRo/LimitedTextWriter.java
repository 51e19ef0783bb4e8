package MiveRo;

public class LimitedTextWriter extends DelimitedTextWriter {
	private int		fieldCount;												// Max columns any valid line can have
	private int charLimit;
	private RecordLayout source;

	public LimitedTextWriter(RecordLayout model) {
		this.source = model;
		fieldCount = this.source.getFieldCount();
		charLimit = -1;
	}
	
	@Override
	public void setField(FieldFormat field) {
		super.setField(field);
		if(field != null) {
			this.charLimit = field.getWidth();
		}
	}

	@Override
	public void finish() throws ComponentException {
		if(this.getLineNumber() == 1 && this.getPosition() > 0) {
			this.append('\n');
		}
		super.finish();
	}

	@Override
	protected boolean isFieldComplete(char arrivedOne) {
		boolean completed = false;
		if(this.charLimit > 0) 
			completed = (this.getPosition() == this.charLimit);
		else
			completed = super.isFieldComplete(arrivedOne);
		return completed;
	}

	/**
	 * No character terminates a field here
	 * @return always false
	 */
	@Override
	protected boolean isFieldTerminator(char arrivedOne) { 
		return false;
	}
	
	/**
	 * Called on field complete in processing
	 */
	@Override
	protected void onFieldComplete(FieldCollector collector, char termchar) {
		super.onFieldComplete(collector, termchar);
		if(this.getPosition() == this.fieldCount) {
			this.moveToNextLine(collector, false);
		}
	}
	
	/**
	 * Reset the row and column write position to next line in file
	 */
	@Override
	protected void moveToNextLine(FieldCollector collector, boolean donothing) {
        this.charLimit = -1; // Reset here again for Last Column and No Field.
        super.moveToNextLine(collector, donothing);
 	}

	@Override
	protected void append(char newChar) {
		super.append(newChar);
		if(this.source != null && this.getLayout() == null && this.getPosition() == 2) {
			this.source.applyHeader(this.getText());
			this.setLayout(this.source);
		}
	}
}
