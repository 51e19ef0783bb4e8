package MiveRo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Decodes Base64 text, skipping whitespace and other characters outside the alphabet.
 * TextTransformer fixes Mode 0, FormatVersion 1, no Prefix or Suffix and non-strict mode; every setting is stored only.
 */
class TextCodec {
	public boolean initializing;
	private boolean autoReset;
	private boolean strict;
	private int mode;
	private int timeout;
	private int bufferSize;
	private int formatVersion;
	private byte[] prefix = new byte[0];
	private byte[] suffix = new byte[0];

	TextCodec(TextCodecEvents events, Object owner) {
	}

	public void setAutoReset(boolean v) {
		autoReset = v;
	}

	public void setMode(int v) {
		mode = v;
	}

	public void setTimeout(int v) {
		timeout = v;
	}

	public void setBufferSize(int v) {
		bufferSize = v;
	}

	public void setPrefix(byte[] v) {
		prefix = v;
	}

	public void setSuffix(byte[] v) {
		suffix = v;
	}

	public void setStrictMode(boolean v) {
		strict = v;
	}

	public void setFormatVersion(int v) {
		formatVersion = v;
	}

	public String decode(String text) {
		try {
			String clean = text.replaceAll("[^A-Za-z0-9+/=]", "");
			return new String(Base64.getDecoder().decode(clean), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException ex) {
			throw new ComponentException(ex);
		}
	}
}
