package MiveRo;

import java.util.Map;
import java.util.TreeMap;

/**
 * The codec engine behind SecureCodec: its settings (Busy, Format, InputText) answer the config protocol.
 */
class CodecEngine {
	public boolean loadingDefaults;
	private final Map<String, String> settings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	/** No operation of this engine fires events, so the listener and owner are not kept. */
	CodecEngine(CodecListener events, Object owner) {
	}

	public void setBusy(boolean busy) {
		settings.put("Busy", "" + busy);
	}

	public void setFormat(int format) {
		settings.put("Format", "" + format);
	}

	public void setInputText(String text) {
		settings.put("InputText", text);
	}

	public String config(String text) {
		return ConfigEntry.apply(text, settings);
	}
}
