package MiveRo;

/**
 * Base of the stream components: keeps the owner and receives error reports.
 */
class StreamComponent {
	protected final Object owner;

	StreamComponent(Object owner) {
		this.owner = owner;
	}

	public void onError(int code, String message) {
	}
}
