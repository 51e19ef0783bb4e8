package MiveRo;

import java.util.Arrays;

/**
 * Base of the text writers: the config protocol, the written text and string helpers.
 */
class TextWriter {
	protected final Object owner;
	protected final Object listener;
	protected StringHolder transformOptions = new StringHolder();
	protected StringHolder output = new StringHolder();
	private final StringBuilder text = new StringBuilder();
	private TransformContext context;

	TextWriter(Object owner, Object listener) {
		this.owner = owner;
		this.listener = listener;
	}

	/** Sets ({@code Name=Value}) or queries ({@code Name}) a setting; under SuppressErrors a failure answers "". */
	public String config(String line) {
		try {
			return handleProperty(new ConfigEntry(line));
		} catch (ComponentException ex) {
			if (context != null && context.getSuppressErrors()) {
				return "";
			}
			throw ex;
		}
	}

	protected String handleProperty(ConfigEntry request) throws ComponentException {
		if (request.is("SuppressErrors")) {
			if (request.isGet()) {
				return "" + context.getSuppressErrors();
			}
			context.setSuppressErrors(request.getBoolValue());
		} else if (request.is("EmptyOnSkip")) {
			if (request.isGet()) {
				return "" + context.getEmptyOnSkip();
			}
			context.setEmptyOnSkip(request.getBoolValue());
		} else {
			throw new ComponentException("Unknown configuration setting: " + request.getName());
		}
		return "";
	}

	public void reset() {
		transformOptions.clear();
		output.clear();
		text.setLength(0);
	}

	void attach(TransformContext context) {
		this.context = context;
	}

	int textLength(String s) {
		return s == null ? 0 : s.length();
	}

	int indexOf(String s, String find, int from) {
		return s == null ? -1 : s.indexOf(find, from);
	}

	void appendText(String s) {
		text.append(s);
	}

	String readText() {
		return text.toString();
	}

	void appendLine(String s) {
		text.append(s).append('\n');
	}

	/** Clears {@code parts}, then adds the pieces of {@code s} ("" gives none). */
	void split(String s, String separator, StringList parts) {
		parts.clear();
		parts.addAll(Arrays.asList(StringUtil.split(s, separator)));
	}

	/** XSLT and XSL are the transform types known; any other is error 602. */
	void resolveTransformType(String type, StringHolder resolved) {
		if (!type.trim().equalsIgnoreCase("XSLT") && !type.trim().equalsIgnoreCase("XSL")) {
			throw new ComponentException(602, "Unknown transform type: " + type);
		}
		resolved.set("XSLT");
	}
}
