package MiveRo;

import java.util.TreeMap;

/**
 * Named settings of a request or operation; names ignore case.
 */
public class Options extends TreeMap<String, String> {
	public Options() {
		super(String.CASE_INSENSITIVE_ORDER);
	}

	public void set(String name, String value) {
		put(name, value);
	}
}
