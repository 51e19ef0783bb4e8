package MiveRo;

/**
 * The parameter values of a statement.
 */
public class QueryParameters {
	public QueryParameters() {
	}
}
