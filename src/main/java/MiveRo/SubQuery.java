package MiveRo;

/**
 * A query used as an expression; prints as (query).
 */
public class SubQuery extends SelectItem {
	private final QueryStatement query;

	public SubQuery(QueryStatement query) {
		super(null, null);
		this.query = query;
	}

	public QueryStatement getQuery() {
		return query;
	}

	@Override
	public String toString() {
		return "(" + query + ")";
	}
}
