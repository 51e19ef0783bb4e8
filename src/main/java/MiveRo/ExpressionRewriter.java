/*
 * Rewrites query statements in place by passing each top-level expression through
 * ExpressionTransformer with one shared resolver. Compound queries are split and both operands are
 * rewritten, and any other statement is left alone.
 */
package MiveRo;

import java.util.List;

final class ExpressionRewriter
  extends ChainedStatementHandler
{
  private final ExpressionResolver resolver = new ExpressionResolver();
  
  public ExpressionRewriter(ChainedStatementHandler next, List<Exception> errors)
  {
    super(next, errors);
  }
  
  @Override
  public void handle(SqlStatement statement, QueryContext info, StatementExpander options)
    throws Exception
  {
    if (!(statement instanceof QueryStatement)) {
      return;
    }
    // A compound query is not transformed itself; each side re-enters this method, so nested
    // compounds recurse down to plain queries.
    if ((statement instanceof CompoundQuery))
    {
      CompoundQuery compound = (CompoundQuery)statement;
      handle(compound.getLeft(), info, options);
      handle(compound.getRight(), info, options);
      return;
    }
    NodeList<Expression> expressions = statement.getExpressions();
    for (int i = 0; i < expressions.size(); i++)
    {
      Expression node = statement.getExpressions().get(i);
      
      // only replace entries that the transformer actually changed
      Expression newNode = ExpressionTransformer.transform(node, null, this.resolver);
      if (node != newNode) {
        expressions.set(i, newNode);
      }
    }
    statement.setExpressions(expressions);
  }
}
