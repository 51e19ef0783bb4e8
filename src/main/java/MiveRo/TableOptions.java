package MiveRo;

/**
 * How a metadata table writes identifiers.
 */
public class TableOptions {
	public IdentifierMode identifierMode = IdentifierMode.None;
	public boolean upperCaseIdentifiers;
}
