package MiveRo;

/**
 * How JsonBuilder.put writes a value: parsed JSON text, a string, a number or a boolean.
 */
public enum JsonType {
	RAW, STRING, NUMBER, BOOLEAN
}
