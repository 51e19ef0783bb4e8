package MiveRo;

/**
 * Finds the columns a statement's criteria name.
 */
public class QueryHandler {
	public NodeList<SqlElement> resolveFields(ServiceRegistry services, TableNode table, SqlStatement query) {
		NodeList<SqlElement> fields = new NodeList<>();
		collect(query.getCriteria(), fields);
		return fields;
	}

	private static void collect(Expression e, NodeList<SqlElement> fields) {
		if (e instanceof ColumnReference) {
			for (SqlElement f : fields) {
				if (StringUtil.isEqual(((ColumnReference) f).getName(), ((ColumnReference) e).getName())) {
					return;
				}
			}
			fields.add(e);
		} else if (e != null) {
			e.getChildren().forEach(c -> collect(c, fields));
		}
	}
}
