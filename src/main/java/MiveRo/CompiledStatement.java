package MiveRo;

/**
 * A prepared statement; close() may be called more than once.
 */
public interface CompiledStatement {
	ResultCursor execute(QueryParameters parameters) throws Exception;

	void close() throws Exception;
}
