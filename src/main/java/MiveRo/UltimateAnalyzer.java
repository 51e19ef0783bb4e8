package MiveRo;

/**
 * Checks that a relation links a column to another table's column.
 */
public class UltimateAnalyzer {
	public boolean analyze(Relation relation) throws DriverException {
		if (StringUtil.isEmpty(relation.getColumn()) || StringUtil.isEmpty(relation.getTable()) || StringUtil.isEmpty(relation.getReferencedColumn())) {
			throw ErrorFactory.create(ErrorCategory.SQL, Messages.get("The relation {0} is incomplete.", relation));
		}
		return true;
	}
}
