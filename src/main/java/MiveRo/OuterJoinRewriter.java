/*
 * Turns a query's comma-separated table list into a single nested join of the configured join
 * type. It runs an expression normaliser on each select first, and handles compound queries by
 * recursing into their left and right sides. Statements that aren't queries, and selects without a
 * table list, keep their tables.
 */
package MiveRo;

import java.util.List;

public class OuterJoinRewriter extends ChainedStatementHandler {
    private JoinType joinType;

    public OuterJoinRewriter(ChainedStatementHandler visitor, List<Exception> errorCollector, JoinType inJoinType) {
        super(visitor, errorCollector);
        this.joinType = inJoinType;
    }

    @Override
    public void handle(SqlStatement statement, QueryContext store, StatementExpander resolver) throws Exception {
        if (!(statement instanceof QueryStatement)) {
            return;
        }
        if (statement instanceof CompoundQuery) {
            handle(((CompoundQuery) statement).getLeft(), store, resolver);
            handle(((CompoundQuery) statement).getRight(), store, resolver);
            return;
        }
        SelectStatement select = (SelectStatement) statement;
        new ExpressionNormalizer(this, this.errors, store, resolver).visit(select);
        if (!SqlUtil.hasTableList(select)) {
            return;
        }
        NodeList tables = select.getTables();
        Expression condition = statement.getCriteria();
        // Fold the table list from the right into a single nested join
        TableNode joined = (TableNode) tables.get(tables.size() - 1);
        // For tables A, B and C, joined starts as C, then becomes join(B, C), then join(A, join(B,
        // C)). With a single table the loop doesn't run and the list is rebuilt around that one
        // table.
        for (int i = tables.size() - 1; i >= 1; i--) {
            TableNode left = (TableNode) tables.get(i - 1);
            // The flag is 1 only for LEFT, RIGHT and FULL joins.
            int outerFlag = this.joinType != JoinType.LEFT && this.joinType != JoinType.RIGHT && this.joinType != JoinType.FULL ? 0 : 1;
            // For outer joins, a right side that already holds a join is wrapped as the child of a
            // new table node, so the next join treats it as one grouped operand.
            if (joined.hasJoin() && outerFlag != 0) {
                joined = TableNode.builder(null, null, null).child(joined).build();
            }
            joined = JoinFactory.join(left, joined, this.joinType, null, null, null);
        }
        NodeList<TableNode> newTables = new NodeList<>();
        newTables.add(joined);
        select.setTables(newTables);
        // The criteria read before the fold are written back after the table list is replaced.
        select.setCriteria(condition);
    }
}
