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
  public void handle(SqlStatement statement, StatementInfo info, HandlerOptions options)
    throws Exception
  {
    if (!(statement instanceof ExpressionStatement)) {
      return;
    }
    if ((statement instanceof IfStatement))
    {
      IfStatement ifStatement = (IfStatement)statement;
      handle(ifStatement.getThenBranch(), info, options);
      handle(ifStatement.getElseBranch(), info, options);
      return;
    }
    tqb expressionsList = null;
    expressionsList = null;
    ExpressionList expressions = statement.getExpressions();
    for (int i = 0; i < expressions.size(); i++)
    {
      SqlExpression node = (SqlExpression)statement.getExpressions().get(i);
      
      // only replace entries that the transformer actually changed
      SqlExpression newNode = (SqlExpression)ExpressionTransformer.transform(node, null, this.resolver);
      if (node != newNode) {
        expressions.set(i, newNode);
      }
    }
    statement.setExpressions(expressions);
  }
}
