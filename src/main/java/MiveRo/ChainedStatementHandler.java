/*
 * Base for a chain of statement handlers: handleWithFallback runs this handler, records any
 * exception in the shared errors list if one was given, then passes the same statement to the next
 * handler.
 */
package MiveRo;

import java.util.List;

public abstract class ChainedStatementHandler implements StatementHandler {

	protected final ChainedStatementHandler next;

	protected final List<Exception> errors;

	protected ChainedStatementHandler(ChainedStatementHandler next, List<Exception> errors) {
		this.next = next;
		this.errors = errors;
	}

	@Override
	public abstract void handle(SqlStatement statement, QueryContext context, StatementExpander expander)
			throws Exception;

	public void handleWithFallback(QueryContext ctx, SqlStatement parsedStatement,
			StatementExpander handler) {

		Exception execEx = null;
		try {
			handle(parsedStatement, ctx, handler);
		} catch (Exception e) {
			execEx = e;
			if(errors != null){
				errors.add(e);
			}
		} finally {
			// Because this runs in finally, the next handler still gets the statement after a
			// failure, unless ErrorPolicy.isFatal judges the caught exception fatal; execEx is
			// null on success.
			if (next != null && !ErrorPolicy.isFatal(execEx)) {
				next.handleWithFallback(ctx, parsedStatement, handler);
			}
		}
	}

}
