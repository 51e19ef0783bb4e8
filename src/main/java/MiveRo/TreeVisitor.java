package MiveRo;

import java.util.List;

/**
 * A visitor over the join nodes of a statement.
 */
abstract class TreeVisitor {
	protected final TreeVisitor parent;
	protected final List<Exception> problems;

	protected TreeVisitor(TreeVisitor parent, List<Exception> problems) {
		this.parent = parent;
		this.problems = problems;
	}

	public abstract void visit(SqlElement node, QueryContext context, StatementExpander expander) throws Exception;
}
