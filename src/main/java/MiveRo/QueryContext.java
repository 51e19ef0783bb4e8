package MiveRo;

/**
 * The context a statement is handled in.
 */
public class QueryContext {
	public QueryContext() {
	}
}
