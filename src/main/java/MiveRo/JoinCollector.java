package MiveRo;

/**
 * Collects the joins below a table node, children first.
 */
final class JoinCollector {
	private JoinCollector() {
	}

	static void collect(NodeList<? super JoinClause> joins, TableNode t) {
		if (t == null) {
			return;
		}
		collect(joins, t.getChild());
		if (t.hasJoin()) {
			joins.add(t.getJoin());
			collect(joins, t.getJoin().getTable());
		}
	}
}
