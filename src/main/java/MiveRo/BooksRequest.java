package MiveRo;

/**
 * A request on a Zoho Books connection.
 */
public class BooksRequest extends QueryRequest {
	private final BooksConnection connection;

	public BooksRequest(BooksConnection connection, QueryContext context) {
		super(new QueryCommand(context));
		this.connection = connection;
	}

	public BooksConnection getConnection() {
		return connection;
	}
}
