package MiveRo;

/**
 * A function call NAME(a, b); the DISTINCT marker is a function named DISTINCT and prints as "DISTINCT a".
 */
public class FunctionColumn extends SelectItem {
	private final NodeList<Expression> arguments;

	public FunctionColumn(String name, String alias, NodeList<Expression> arguments) {
		super(name, alias);
		this.arguments = arguments == null ? new NodeList<>() : arguments;
	}

	public NodeList<Expression> getArguments() {
		return arguments;
	}

	@Override
	public NodeList<Expression> getChildren() {
		return arguments;
	}

	@Override
	public String toString() {
		String name = getName().toUpperCase();
		return aliased("DISTINCT".equals(name) ? name + " " + arguments : name + "(" + arguments + ")");
	}
}
