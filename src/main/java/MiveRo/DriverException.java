package MiveRo;

/**
 * The driver's checked exception.
 */
public class DriverException extends Exception {
	private final ErrorInfo info;
	private boolean logged;

	public DriverException(int code, String message) {
		this(new ErrorInfo(ErrorCategory.CORE, code, message));
	}

	public DriverException(String message) {
		this(0, message);
	}

	public DriverException(ErrorInfo info) {
		this(info, null);
	}

	public DriverException(ErrorInfo info, Throwable cause) {
		super(info.getMessage(), cause);
		this.info = info;
	}

	public int getCode() {
		return info.getCode();
	}

	public ErrorCategory getCategory() {
		return info.getCategory();
	}

	public ErrorInfo getErrorInfo() {
		return info;
	}

	public boolean isLogged() {
		return logged;
	}

	public void setLogged(boolean logged) {
		this.logged = logged;
	}
}
