package MiveRo;

import java.util.List;

/**
 * Hands the joins below a join clause's table (in its nested children, then its own) to a tree visitor.
 */
final class ExpressionVisitor {
	private final TreeVisitor parent;
	private final QueryContext context;
	private final StatementExpander expander;

	ExpressionVisitor(TreeVisitor parent, List<Exception> problems, QueryContext context, StatementExpander expander) {
		this.parent = parent;
		this.context = context;
		this.expander = expander;
	}

	void visit(SqlElement node) throws Exception {
		if (!(node instanceof JoinClause) || ((JoinClause) node).getTable() == null) {
			return;
		}
		TableNode t = ((JoinClause) node).getTable();
		for (TableNode c = t.getChild(); c != null; c = c.getChild()) {
			if (c.hasJoin()) {
				parent.visit(c.getJoin(), context, expander);
			}
		}
		if (t.hasJoin()) {
			parent.visit(t.getJoin(), context, expander);
		}
	}
}
