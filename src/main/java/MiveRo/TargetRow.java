package MiveRo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A row being written.
 */
public class TargetRow {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void setValue(String column, Object value) {
		values.put(column, value);
	}

	public Object getValue(String column) {
		return values.get(column);
	}

	public int size() {
		return values.size();
	}
}
