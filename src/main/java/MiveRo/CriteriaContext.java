package MiveRo;

/**
 * The criteria of a statement, read and written through the statement.
 */
final class CriteriaContext {
	private final SqlStatement owner;

	CriteriaContext(SqlStatement owner) {
		this.owner = owner;
	}

	Expression getCriteria() {
		return owner.getCriteria();
	}

	void setCriteria(Expression criteria) {
		owner.setCriteria(criteria);
	}
}
