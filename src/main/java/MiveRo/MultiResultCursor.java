package MiveRo;

/**
 * A cursor over the results of several statements.
 */
public interface MultiResultCursor extends ResultCursor {
	boolean advance() throws DriverException;

	boolean isNested();
}
