package MiveRo;

public class SessionInfo {
}
