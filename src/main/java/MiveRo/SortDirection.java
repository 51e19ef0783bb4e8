package MiveRo;

public enum SortDirection {
	Asc, Desc
}
