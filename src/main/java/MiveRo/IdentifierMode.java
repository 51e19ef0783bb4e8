package MiveRo;

/**
 * How identifiers of metadata rows are written.
 */
public enum IdentifierMode {
	None, Quoted
}
