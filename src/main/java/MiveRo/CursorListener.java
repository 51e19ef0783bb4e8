package MiveRo;

public interface CursorListener {
}
