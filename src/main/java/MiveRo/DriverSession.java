package MiveRo;

/**
 * A client's session.
 */
public class DriverSession {
	private final String id;

	public DriverSession(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
