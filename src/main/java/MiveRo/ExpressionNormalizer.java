package MiveRo;

import java.util.List;

/**
 * Runs a handler on the sub-queries of a select statement.
 */
final class ExpressionNormalizer {
	private final ChainedStatementHandler handler;
	private final List<Exception> errors;
	private final QueryContext context;
	private final StatementExpander expander;

	ExpressionNormalizer(ChainedStatementHandler handler, List<Exception> errors, QueryContext context, StatementExpander expander) {
		this.handler = handler;
		this.errors = errors;
		this.context = context;
		this.expander = expander;
	}

	/** A failure is added to the errors, or rethrown when there is no error list. */
	void visit(SelectStatement s) throws Exception {
		for (SubQuery q : SqlUtil.subQueries(s)) {
			try {
				handler.handle(q.getQuery(), context, expander);
			} catch (Exception e) {
				if (errors == null) {
					throw e;
				}
				errors.add(e);
			}
		}
	}
}
