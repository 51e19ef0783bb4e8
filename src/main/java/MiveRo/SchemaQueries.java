package MiveRo;

/**
 * Which kinds of table a table-list request asks for (the writer's "tabletype"; none = both).
 */
public final class SchemaQueries {
	private SchemaQueries() {
	}

	public static boolean includesTables(SchemaWriter writer) {
		return includes(writer, "TABLE");
	}

	public static boolean includesViews(SchemaWriter writer) {
		return includes(writer, "VIEW");
	}

	private static boolean includes(SchemaWriter writer, String kind) {
		Object type = writer.getObject("tabletype");
		return type == null || StringUtil.contains(type.toString(), kind, true);
	}
}
