package MiveRo;

import java.util.HashMap;
import java.util.Map;

/**
 * A session's prepared statements by id.
 */
public class PreparedStatementCache {
	private final Map<String, PreparedStatementInfo> statements = new HashMap<>();

	public PreparedStatementInfo lookup(String id) {
		return statements.get(id);
	}

	public void put(String id, PreparedStatementInfo statement) {
		statements.put(id, statement);
	}
}
