package MiveRo;

/**
 * The provider options a batch operation reads (by ProviderOption name, case ignored).
 */
public class BatchSettings extends Options {
	public boolean getBoolean(ProviderOption option, boolean def) {
		return StringUtil.toBoolean(get(option.name()), def);
	}

	public String getString(ProviderOption option) {
		return get(option.name());
	}

	/** The statement's operation mode (the "OperationMode" option, e.g. BULK_DELETE). */
	public String getOperationMode(SqlStatement statement) {
		return get("OperationMode");
	}
}
