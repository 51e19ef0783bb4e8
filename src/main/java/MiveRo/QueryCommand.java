package MiveRo;

/**
 * The statement of a context, parsed.
 */
public class QueryCommand {
	private final ParsedQuery parsedQuery;

	public QueryCommand(QueryContext context) {
		this.parsedQuery = new ParsedQuery(context.getStatement());
	}

	public ParsedQuery getParsedQuery() {
		return parsedQuery;
	}
}
