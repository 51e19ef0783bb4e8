package MiveRo;

/**
 * The session a batch operation runs in: its temporary tables.
 */
public class SessionContext {
	private final TempStorage tempStorage;

	public SessionContext(TempStorage tempStorage) {
		this.tempStorage = tempStorage;
	}

	public TempStorage getTempStorage() {
		return tempStorage;
	}
}
