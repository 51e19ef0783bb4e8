package MiveRo;

/**
 * Carries a component failure out of a wrapper method that declares none.
 */
public class ComponentRuntimeException extends RuntimeException {
	public ComponentRuntimeException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
