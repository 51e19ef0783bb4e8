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
	public abstract void handle(StatementContext ctx, ParsedStatement parsedStatement, ResultHandler resultHandler)
			throws Exception;

	public void handleWithFallback(StatementContext ctx, ParsedStatement parsedStatement,
			ResultHandler handler) {

		Exception execEx = null;
		try {
			handle(ctx, parsedStatement, handler);
		} catch (Exception e) {
			execEx = e;
			if(errors != null){
				errors.add(e);
			}
		} finally {
			if (next != null && !ErrorPolicy.isFatal(execEx)) {
				next.handleWithFallback(ctx, parsedStatement, handler);
			}
		}
	}

}
