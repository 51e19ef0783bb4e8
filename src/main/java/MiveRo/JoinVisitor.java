package MiveRo;

import java.util.List;

/**
 * <p>
 * This visitor visits the join nodes of a statement and checks their conditions.
 * </p>
 */
final class JoinVisitor
  extends TreeVisitor {

  private static final LiteralNode ONE =
    new LiteralNode
      (new SqlToken(TokenType.NUMBER, "1")); //no i18n

  public JoinVisitor(TreeVisitor parent, List<Exception> problems) {
    super(parent, problems);
  }

  @Override
  public void visit(SqlElement node, QueryContext context, StatementExpander expander) throws Exception {
    // JoinList nodes only recurse into both sides. Any other node is treated as a JoinClause
    // below, so it must be one or the cast fails.
    if (node instanceof JoinList) {
      visit(((JoinList) node).getLeft(), context, expander);
      visit(((JoinList) node).getRight(), context, expander);
      return;
    }
    // Expressions are visited before the table check, so joins without a table are still checked.
    new ExpressionVisitor(this, problems, context, expander).visit(node);

    JoinClause join = (JoinClause) node;

    if (join.getTable() == null) {
      return;
    }

    // a single constant condition is replaced by the literal 1
    if (join.hasConditions() && join.getConditions().size() == 1) {
      Object cond = join.getConditions().get(0);

      if (cond instanceof TrueCondition) {
        // Every rewritten join shares the same ONE instance.
        join.setHasConditions(false);
        join.setCondition(ONE);
      }
    }
  }
}
