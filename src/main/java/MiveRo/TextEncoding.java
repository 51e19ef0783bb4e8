package MiveRo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Text to bytes.
 */
public final class TextEncoding {
	private TextEncoding() {
	}

	public static byte[] toBytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	public static byte[] toBytes(String text, String charset) {
		return text == null ? null : text.getBytes(charset == null || charset.isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(charset));
	}
}
