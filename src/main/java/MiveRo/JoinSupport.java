package MiveRo;

/**
 * Questions about a join chain (join, its table, that table's join, ...; children are not entered).
 */
final class JoinSupport {
	private JoinSupport() {
	}

	/** Whether every join of the chain is an inner or cross join. */
	static boolean canNormalize(TableNode t) {
		for (JoinClause j = t.getJoin(); j != null; j = j.getTable() == null ? null : j.getTable().getJoin()) {
			if (j.getType() != null && j.getType() != JoinType.INNER && j.getType() != JoinType.CROSS) {
				return false;
			}
		}
		return true;
	}

	/** Whether some table of the chain is a nested node. */
	static boolean requiresNormalization(TableNode t) {
		for (TableNode n = t; n != null; n = n.hasJoin() ? n.getJoin().getTable() : null) {
			if (n.hasChild()) {
				return true;
			}
		}
		return false;
	}
}
