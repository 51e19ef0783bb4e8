package MiveRo;

public interface NestedResultCursor extends ResultCursor {
}
