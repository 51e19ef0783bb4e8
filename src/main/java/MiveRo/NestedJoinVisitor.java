package MiveRo;

import java.util.List;

/**
 * <p>
 * This visitor visits the query expressions and checks if the query has nested joins used. </p>
 */
final class NestedJoinVisitor extends QueryValidator {

  public NestedJoinVisitor(AliasTable aliasTable, List<Exception> problems) {
    super(CheckType.NestedJoin
      , aliasTable
      , problems);
  }

  @Override
  public void visit(SqlNode statement, ResultTable resultTable) {
    new NestedJoinChecker
      (null
        , problems).check
      ((SelectStatement) statement,
        aliasTable
        , resultTable);
  }

  @Override
  protected boolean accepts(SqlNode node) {
    return isSelect(node);
  }
}
