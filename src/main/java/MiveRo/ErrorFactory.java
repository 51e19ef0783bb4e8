package MiveRo;

/**
 * Builds the driver's exceptions.
 */
public final class ErrorFactory {
	private ErrorFactory() {
	}

	public static DriverException create(int code, ErrorCategory category, String message, Object... args) {
		return new DriverException(new ErrorInfo(category, code, Messages.get(message, args)));
	}

	public static DriverException create(ErrorCategory category, String message) {
		return create(0, category, message);
	}

	/**
	 * An error of a function, argument or field: source names it and is kept as the "source" property.
	 */
	public static DriverException create(String source, String message, Object... args) {
		return create(new ErrorInfo.Builder().message(message, args).property("source", source).build());
	}

	public static DriverException create(ErrorInfo info) {
		return new DriverException(info);
	}

	public static DriverException wrap(Exception cause) {
		return wrap(cause, ErrorCategory.CORE);
	}

	public static DriverException wrap(Exception cause, ErrorCategory category) {
		return wrap(cause, new ErrorInfo(category, 0, cause == null ? null : cause.getMessage()));
	}

	public static DriverException wrap(Exception cause, String message) {
		return wrap(cause, new ErrorInfo(ErrorCategory.CORE, 0, message));
	}

	/**
	 * The cause itself when it already is a DriverException, else a new one from info that carries the cause.
	 */
	public static DriverException wrap(Exception cause, ErrorInfo info) {
		if (cause instanceof DriverException) {
			return (DriverException) cause;
		}
		return new DriverException(info, cause);
	}

	public static String getErrorMessage(Exception ex) {
		return ex instanceof DriverException ? ex.getMessage() : null;
	}
}
