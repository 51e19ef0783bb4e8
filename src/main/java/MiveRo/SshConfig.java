package MiveRo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The algorithm lists and extra options an SSH session is configured with, as JSch config entries.
 */
abstract class SshConfig {
	protected final Map<String, String> sessionConfig = new LinkedHashMap<>();

	public void setCompressionAlgorithms(String csv) {
		sessionConfig.put("compression.s2c", csv);
		sessionConfig.put("compression.c2s", csv);
	}

	public void setEncryptionAlgorithms(String csv) {
		sessionConfig.put("cipher.s2c", csv);
		sessionConfig.put("cipher.c2s", csv);
	}

	/** {@code name=value} pairs separated by ';'. */
	public void setOptions(String options) {
		for (String option : StringUtil.split(options, ";")) {
			int eq = option.indexOf('=');
			if (eq > 0) {
				sessionConfig.put(option.substring(0, eq).trim(), option.substring(eq + 1).trim());
			}
		}
	}
}
