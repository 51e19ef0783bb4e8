package MiveRo;

/**
 * A request on a Zoho Books connection.
 */
public class BooksRequest extends QueryRequest {
	public BooksRequest(BooksConnection connection, QueryContext context) {
		super(new QueryCommand(context));
	}
}
