package MiveRo;

/**
 * A failure the caller may try again after a wait (HTTP 429).
 */
public class RetryableException extends DriverException {
	private int retryAfter;

	public RetryableException(ErrorInfo info) {
		super(info);
	}

	public int getRetryAfter() {
		return retryAfter;
	}

	public void setRetryAfter(int seconds) {
		this.retryAfter = seconds;
	}
}
