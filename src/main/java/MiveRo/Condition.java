package MiveRo;

import java.util.Arrays;

/**
 * An operator over operands: AND, OR, NOT, =, <>, <, <=, >, >=, LIKE, IN, IS NULL, IS NOT NULL, EXISTS.
 */
public class Condition extends SelectItem {
	private final String operator;
	private final NodeList<Expression> operands = new NodeList<>();

	public Condition(String operator, Expression... operands) {
		super(null, null);
		this.operator = operator.toUpperCase();
		this.operands.addAll(Arrays.asList(operands));
	}

	public String getOperator() {
		return operator;
	}

	public NodeList<Expression> getOperands() {
		return operands;
	}

	@Override
	public NodeList<Expression> getChildren() {
		return operands;
	}

	private boolean isLogical() {
		return operator.equals("AND") || operator.equals("OR");
	}

	private static String operand(Expression e) {
		return e instanceof Condition && ((Condition) e).isLogical() ? "(" + e + ")" : String.valueOf(e);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		switch (operator) {
		case "AND":
		case "OR":
			for (Expression e : operands) {
				sb.append(sb.length() == 0 ? "" : " " + operator + " ").append(operand(e));
			}
			return sb.toString();
		case "NOT":
		case "EXISTS":
			return operator + " " + operand(operands.get(0));
		case "IS NULL":
		case "IS NOT NULL":
			return operands.get(0) + " " + operator;
		case "IN":
			NodeList<Expression> values = new NodeList<>();
			values.addAll(operands.subList(1, operands.size()));
			String list = values.size() == 1 && values.get(0) instanceof SubQuery ? values.toString() : "(" + values + ")";
			return operands.get(0) + " IN " + list;
		default:
			return operands.get(0) + " " + operator + " " + operands.get(1);
		}
	}
}
