package MiveRo;

/**
 * The kind of failure a DriverException reports.
 */
public enum ErrorCategory {
	SQL, HTTP, CORE
}
