package MiveRo;

/**
 * A prepared statement's parameter types and the values collected for them (long data as byte[]).
 */
public class PreparedStatementInfo {
	public int[] parameterTypes;
	public Object[] parameterValues;

	public PreparedStatementInfo(int[] parameterTypes) {
		this.parameterTypes = parameterTypes;
		this.parameterValues = new Object[parameterTypes.length];
	}
}
