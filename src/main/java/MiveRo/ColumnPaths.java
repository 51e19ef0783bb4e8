package MiveRo;

import java.util.Map;

/**
 * Maps extra row values to the JSON paths they are read from.
 */
public final class ColumnPaths {
	private ColumnPaths() {
	}

	public static void add(Map<String, String> map, String name, String path) {
		map.put(name, path);
	}
}
