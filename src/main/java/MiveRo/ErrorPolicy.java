package MiveRo;

/**
 * Decides which errors stop a handler chain.
 */
final class ErrorPolicy {
	private ErrorPolicy() {
	}

	static boolean isFatal(Exception e) {
		return e instanceof InterruptedException;
	}
}
