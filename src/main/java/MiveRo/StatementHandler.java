/*
 * Single-method contract for processing a parsed statement with its context and expander.
 */
package MiveRo;

public interface StatementHandler {

	void handle(SqlStatement statement, QueryContext context, StatementExpander expander) throws Exception;

}
