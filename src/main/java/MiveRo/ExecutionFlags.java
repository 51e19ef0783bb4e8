package MiveRo;

/**
 * Flags a statement is executed with.
 */
public final class ExecutionFlags {
	public static final int SCHEMA_ONLY = 1;

	private ExecutionFlags() {
	}

	public static boolean isSchemaOnly(int flags) {
		return (flags & SCHEMA_ONLY) != 0;
	}
}
