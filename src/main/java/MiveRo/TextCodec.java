package MiveRo;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HexFormat;

/**
 * Decodes Base64 (Mode 0; FormatVersion 2 is the URL-safe alphabet), hex (1) or URL-encoded (2) text.
 * Prefix and Suffix are stripped; outside strict mode whitespace and invalid characters are skipped.
 * Timeout, BufferSize and AutoReset are stored only.
 */
class TextCodec {
	public boolean initializing;
	private boolean autoReset, strict;
	private int mode, timeout, bufferSize, formatVersion;
	private byte[] prefix = new byte[0], suffix = new byte[0];

	TextCodec(TextCodecEvents events, Object owner) {
	}

	public void setAutoReset(boolean v) { autoReset = v; }
	public void setMode(int v) { mode = v; }
	public void setTimeout(int v) { timeout = v; }
	public void setBufferSize(int v) { bufferSize = v; }
	public void setPrefix(byte[] v) { prefix = v; }
	public void setSuffix(byte[] v) { suffix = v; }
	public void setStrictMode(boolean v) { strict = v; }
	public void setFormatVersion(int v) { formatVersion = v; }

	public String decode(String text) {
		String s = text, p = new String(prefix, StandardCharsets.UTF_8), x = new String(suffix, StandardCharsets.UTF_8);
		if (!p.isEmpty() && s.startsWith(p)) {
			s = s.substring(p.length());
		}
		if (!x.isEmpty() && s.endsWith(x)) {
			s = s.substring(0, s.length() - x.length());
		}
		try {
			if (mode == 2) {
				return URLDecoder.decode(s, StandardCharsets.UTF_8);
			}
			if (mode != 0 && mode != 1) {
				throw new ComponentException("Unsupported decoding mode: " + mode);
			}
			String clean = s.replaceAll(mode == 1 ? "[^0-9A-Fa-f]" : formatVersion == 2 ? "[^A-Za-z0-9_=-]" : "[^A-Za-z0-9+/=]", "");
			if (strict && clean.length() != s.length()) {
				throw new ComponentException("Invalid character in encoded text.");
			}
			byte[] data = mode == 1 ? HexFormat.of().parseHex(clean)
					: (formatVersion == 2 ? Base64.getUrlDecoder() : Base64.getDecoder()).decode(clean);
			return new String(data, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException ex) {
			throw new ComponentException(ex);
		}
	}
}
