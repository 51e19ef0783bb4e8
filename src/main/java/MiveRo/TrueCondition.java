package MiveRo;

/**
 * The always-true condition 1=1.
 */
public class TrueCondition extends SelectItem {
	public TrueCondition() {
		super(null, null);
	}

	@Override
	public String toString() {
		return "1=1";
	}
}
