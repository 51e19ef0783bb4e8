package MiveRo;

/**
 * The always-true condition 1=1.
 */
public class TrueCondition extends Expression {
	@Override
	public String toString() {
		return "1=1";
	}
}
