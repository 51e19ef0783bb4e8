package MiveRo;

/**
 * Makes the request of a statement's context; null leaves it to the provider.
 */
public interface RequestFactory {
	QueryRequest createRequest(QueryContext context) throws Exception;
}
