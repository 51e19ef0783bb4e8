package MiveRo;

/**
 * One decoded client command. For the STMT_ commands the text is the prepared statement's id.
 */
public class SqlCommand {
	public static final int STMT_SEND_LONG_DATA = 0x18;
	public static final int STMT_RESET = 0x1A;

	private final int type;
	private final String text;
	private final int parameterIndex;
	private final byte[] data;

	public SqlCommand(int type, String text) {
		this(type, text, -1, null);
	}

	public SqlCommand(int type, String text, int parameterIndex, byte[] data) {
		this.type = type;
		this.text = text;
		this.parameterIndex = parameterIndex;
		this.data = data;
	}

	public static String typeName(int type) {
		switch (type) {
		case STMT_SEND_LONG_DATA:
			return "STMT_SEND_LONG_DATA";
		case STMT_RESET:
			return "STMT_RESET";
		default:
			return "COMMAND_" + type;
		}
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public int getParameterIndex() {
		return parameterIndex;
	}

	public byte[] getData() {
		return data;
	}
}
