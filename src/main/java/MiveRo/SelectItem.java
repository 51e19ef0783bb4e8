package MiveRo;

/**
 * An expression that may stand in a select list: it has a name and an optional alias.
 */
public abstract class SelectItem extends Expression {
	private final String name;
	private final String alias;

	protected SelectItem(String name, String alias) {
		this.name = name;
		this.alias = alias;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	/** The text followed by " AS alias" when there is an alias. */
	protected String aliased(String text) {
		return StringUtil.isEmpty(alias) ? text : text + " AS " + alias;
	}
}
