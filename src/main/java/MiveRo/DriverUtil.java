package MiveRo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Driver-level lookups: table definitions, connection settings and statement parameters.
 */
public final class DriverUtil {
	private DriverUtil() {
	}

	public static TableInfo findTable(ReaderConfig config, String name, boolean required) throws DriverException {
		return findTable(config.connection, name, required);
	}

	/** A table of the connection's table list, else of ApiSchemaCatalog; a new TableInfo each call. */
	public static TableInfo findTable(ConfiguredConnection connection, String name, boolean required) throws DriverException {
		for (TableInfo t : registeredTables(connection)) {
			if (StringUtil.isEqual(t.getName(), name)) {
				return t;
			}
		}
		Map<String, String> entry = ApiSchemaCatalog.find(name);
		if (entry != null) {
			return toTable(entry.get("title"), entry.get("kind"), entry);
		}
		if (required) {
			throw ErrorFactory.create(ErrorCategory.SQL, Messages.get("Table '{0}' not found", name));
		}
		return null;
	}

	/** The TableRegistrar rows of the connection (read once per connection). */
	@SuppressWarnings("unchecked")
	static List<TableInfo> registeredTables(ConfiguredConnection connection) throws DriverException {
		List<Map<String, String>> rows = (List<Map<String, String>>) connection.getCache().get("registeredTables");
		if (rows == null) {
			SchemaWriter writer = new SchemaWriter();
			writer.setObject("connection", connection);
			new TableRegistrar().registerTables(writer);
			rows = writer.getRows();
			connection.getCache().put("registeredTables", rows);
		}
		List<TableInfo> tables = new ArrayList<>();
		for (Map<String, String> row : rows) {
			tables.add(toTable(row.get("TableName"), row.get("TableType"), row));
		}
		return tables;
	}

	static TableInfo toTable(String name, String type, Map<String, String> attributes) {
		TableInfo t = new TableInfo(name, type);
		attributes.forEach(t::setProperty);
		return t;
	}

	public static ConfiguredConnection getProperties(ReaderConfig config) {
		return config.connection;
	}

	/** The connection setting, else the connection's cached value of that name (e.g. a found OrganizationId). */
	public static String getProperty(ConfiguredConnection properties, String name) {
		return StringUtil.coalesce(properties.getProperty(name), StringUtil.valueOf(properties.getCache().get(name)));
	}

	/** Replaces each ? literal of the criteria, in order, by the next parameter value. */
	public static void bindParameters(ParsedQuery query, QueryParameters parameters, int mode) {
		if (parameters != null && query.getStatement() != null) {
			bind(query.getStatement().getCriteria(), parameters, new int[1]);
		}
	}

	private static void bind(Expression e, QueryParameters parameters, int[] next) {
		NodeList<Expression> operands = e instanceof Condition ? ((Condition) e).getOperands() : new NodeList<>();
		for (int i = 0; i < operands.size(); i++) {
			Expression o = operands.get(i);
			if (o instanceof LiteralNode && "?".equals(((LiteralNode) o).getValue()) && next[0] < parameters.size()) {
				operands.set(i, new LiteralNode(new SqlToken(TokenType.STRING, parameters.get(next[0]++))));
			} else {
				bind(o, parameters, next);
			}
		}
	}

	public static IdentifierMode getIdentifierMode(ConfiguredConnection settings) {
		for (IdentifierMode m : IdentifierMode.values()) {
			if (m.name().equalsIgnoreCase(settings.getProperty("IdentifierMode"))) {
				return m;
			}
		}
		return IdentifierMode.None;
	}
}
