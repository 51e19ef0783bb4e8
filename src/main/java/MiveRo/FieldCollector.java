package MiveRo;

/**
 * Receives the fields and record ends a DelimitedTextWriter reads.
 */
public interface FieldCollector {
	void addField(String value);

	void endRecord();
}
