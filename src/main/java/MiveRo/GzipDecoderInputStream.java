package MiveRo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Inflates the deflate data of a gzip stream whose header was already consumed.
 */
class GzipDecoderInputStream extends DeflateDecoderInputStream {
	GzipDecoderInputStream(InputStream in) throws IOException {
		super(in, true);
	}
}
