package MiveRo;

/**
 * The components' unchecked exception, with an optional error code.
 */
public class ComponentException extends RuntimeException {
	private final int code;

	public ComponentException(String message) {
		this(0, message);
	}

	public ComponentException(int code, String message) {
		super(message);
		this.code = code;
	}

	public ComponentException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
		this.code = cause instanceof ComponentException ? ((ComponentException) cause).getCode() : 0;
	}

	public int getCode() {
		return code;
	}
}
