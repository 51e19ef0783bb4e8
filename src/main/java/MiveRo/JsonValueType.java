package MiveRo;

/**
 * Where JsonBuilder.set places a scalar: as a value, or as an array element. Numbers, true and false are written bare.
 */
public enum JsonValueType {
	SCALAR, ARRAY_ITEM
}
