package MiveRo;

public enum IssueType {
	Grouping
}
