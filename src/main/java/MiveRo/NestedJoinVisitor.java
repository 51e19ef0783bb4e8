package MiveRo;

import java.util.List;

/**
 * <p>
 * This visitor visits the query expressions and checks if the query has nested joins used. </p>
 */
final class NestedJoinVisitor extends StatementRule {

  public NestedJoinVisitor(QueryContext aliasTable, List<Exception> problems) {
    super(RuleType.NestedJoin
      , aliasTable
      , problems);
  }

  @Override
  public void apply(SqlStatement statement, StatementExpander resultTable) {
    new NestedJoinChecker
      (null
        , errors).check
      ((SelectStatement) statement,
        context
        , resultTable);
  }

  @Override
  protected boolean isApplicable(SqlStatement node) {
    return isSelect(node);
  }
}
