package MiveRo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What an error says: its category, code, message and extra properties.
 */
public class ErrorInfo {
	private final ErrorCategory category;
	private final int code;
	private final String message;
	private final Map<String, String> properties = new LinkedHashMap<>();

	public ErrorInfo(ErrorCategory category, int code, String message) {
		this.category = category;
		this.code = code;
		this.message = message;
	}

	public ErrorCategory getCategory() {
		return category;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public static class Builder {
		private int code;
		private ErrorCategory category = ErrorCategory.CORE;
		private String message;
		private final Map<String, String> properties = new LinkedHashMap<>();

		public Builder code(int code) {
			this.code = code;
			return this;
		}

		public Builder category(ErrorCategory category) {
			this.category = category;
			return this;
		}

		public Builder message(String message, Object[] args) {
			this.message = Messages.get(message, args);
			return this;
		}

		public Builder property(String name, String value) {
			properties.put(name, value);
			return this;
		}

		public ErrorInfo build() {
			ErrorInfo info = new ErrorInfo(category, code, message);
			info.properties.putAll(properties);
			return info;
		}
	}
}
