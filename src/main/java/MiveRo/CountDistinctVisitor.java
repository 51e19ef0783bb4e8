/*
 * Rewrites query statements so that each top-level COUNT whose first argument is a DISTINCT
 * function becomes a single COUNT_DISTINCT function. Compound queries are walked recursively, left
 * side then right. Each plain select is first passed through an ExpressionNormalizer before its
 * select list is scanned. Statements that are not queries are left untouched.
 */
package MiveRo;

import java.util.List;

class CountDistinctVisitor extends ChainedStatementHandler {
    public CountDistinctVisitor(ChainedStatementHandler chainedHandler, List<Exception> errorCollector) {
        super(chainedHandler, errorCollector);
    }

    @Override
    public void handle(SqlStatement statement, QueryContext store, StatementExpander resolver) throws Exception {
        // Non-query statements pass through with no change and no error.
        if (!(statement instanceof QueryStatement)) {
            return;
        }
        if (statement instanceof CompoundQuery) {
            handle(((CompoundQuery) statement).getLeft(), store, resolver);
            handle(((CompoundQuery) statement).getRight(), store, resolver);
            return;
        }
        // Any query that is not a CompoundQuery is assumed here to be a SelectStatement.
        SelectStatement select = (SelectStatement) statement;
        // Normalization runs before the rewrite, so the scan below sees the normalized select
        // list.
        ExpressionNormalizer visitor = new ExpressionNormalizer(this, this.errors, store, resolver);
        visitor.visit(select);
        if (SqlUtil.hasItems(select.getExpressions())) {
            // Replace COUNT(DISTINCT ...) with a single COUNT_DISTINCT function
            for (int i = 0; i < select.getExpressions().size(); i++) {
                SelectItem column = (SelectItem) select.getExpressions().get(i);
                if (column instanceof FunctionColumn) {
                    String name = column.getName();
                    // For example, COUNT(DISTINCT a, b) AS n becomes COUNT_DISTINCT(a, b) AS n,
                    // keeping the alias and taking DISTINCT's argument list.
                    if (StringUtil.isEqual("COUNT", name)) {
                        FunctionColumn aggFunc = (FunctionColumn) column;
                        Expression argument = aggFunc.getArguments().get(0);
                        if (argument instanceof FunctionColumn) {
                            FunctionColumn distinctFunc = (FunctionColumn) argument;
                            if (StringUtil.isEqual("DISTINCT", distinctFunc.getName())) {
                                FunctionColumn countDistinct = new FunctionColumn("COUNT_DISTINCT", aggFunc.getAlias(), distinctFunc.getArguments());
                                // The column is replaced in place at the same index, so the list
                                // size does not change and the loop continues over the remaining
                                // items.
                                select.getExpressions().set(i, countDistinct);
                            }
                        }
                    }
                }
            }
        }
    }
}
