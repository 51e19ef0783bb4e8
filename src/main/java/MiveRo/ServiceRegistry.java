package MiveRo;

import java.util.HashMap;
import java.util.Map;

/**
 * Services a batch operation uses, by type; a QueryHandler is there from the start.
 */
public class ServiceRegistry {
	private final Map<Class<?>, Object> services = new HashMap<>();

	public ServiceRegistry() {
		services.put(QueryHandler.class, new QueryHandler());
	}

	public Object get(Class<?> type) {
		return services.get(type);
	}
}
