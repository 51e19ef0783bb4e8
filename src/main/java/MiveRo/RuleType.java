package MiveRo;

public enum RuleType {
	Criteria, NestedJoin, MinimizeCriteria, CriteriaWithSubQuery
}
