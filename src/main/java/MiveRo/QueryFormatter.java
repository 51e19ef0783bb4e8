package MiveRo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a statement on one table into a request URL: the values and pushed-down filters become parameters, which
 * fill an endpoint template's {placeholders}; a SELECT appends the rest as a query string.
 */
public abstract class QueryFormatter {
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^}]+)}");
	protected String tableName;
	protected OperationType statementType = OperationType.SELECT;
	protected int pageSize = 200;
	protected String page = "1";
	protected TableInfo tableConfig;
	protected TableInfo columns;
	protected Hashtable<String, QueryParam> params = new Hashtable<>();
	protected SqlStatement statement;
	/** The criteria's terms that addFilter declined or was not given, to be applied to each row read. */
	protected List<Expression> localFilters = new ArrayList<>();
	/** The {placeholder} values that `column = literal` terms of the criteria gave. */
	protected Map<String, String> criteriaKeys = new LinkedHashMap<>();

	public abstract String toQueryString() throws DriverException;

	public void setTable(TableInfo table) {
		tableConfig = table;
		columns = table;
		if (tableName == null) {
			tableName = table.getName();
		}
	}

	/**
	 * Takes the statement's operation and query; its values become parameters (a column the table does not list goes
	 * out under its own name), its select items column groups.
	 */
	public void setStatement(StatementInfo info) throws DriverException {
		tableName = info.getTableName();
		statementType = info.getOperation();
		statement = info.getQuery();
		for (Map.Entry<String, String> v : info.getValues().entrySet()) {
			ColumnInfo column = columns == null ? null : columns.getColumn(v.getKey());
			String name = StringUtil.normalize(v.getKey());
			params.put(name, new QueryParam(name, v.getValue(), Operator.EQUAL, column != null ? column : new ColumnInfo(false, v.getKey(), "string", v.getKey(), false, v.getKey(), null)));
		}
		for (Expression e : statement.getExpressions()) {
			if (e instanceof SelectItem) {
				addColumnGroup((SelectItem) e);
			}
		}
	}

	public Hashtable getValues() {
		return params;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** Gives each `column op literal` term of the criteria's AND chain to addFilter (NOT negates); keeps those it declines or cannot take (no table column or operator, a value that is no literal), and an OR or a negated AND whole. */
	public void formatCriteria(Expression criteria, QueryParameters parameters, boolean negated) throws DriverException {
		if (!(criteria instanceof Condition)) {
			return;
		}
		Condition c = (Condition) criteria;
		NodeList<Expression> ops = c.getOperands();
		if (c.getOperator().equals("NOT") || c.getOperator().equals("AND") && !negated) {
			for (Expression o : ops) {
				formatCriteria(o, parameters, negated != c.getOperator().equals("NOT"));
			}
			return;
		}
		if (c.getOperator().equals("AND") || c.getOperator().equals("OR")) {
			localFilters.add(negated ? new Condition("NOT", c) : c);
			return;
		}
		Operator op = OperatorNames.of(c.getOperator());
		ColumnInfo column = op == null || !(ops.get(0) instanceof ColumnReference) || columns == null ? null : columns.getColumn(((ColumnReference) ops.get(0)).getName());
		if (column == null) {
			localFilters.add(negated ? new Condition("NOT", c) : c);
			return;
		}
		List<String> values = new ArrayList<>();
		for (Expression v : ops.subList(1, ops.size())) {
			if (v instanceof LiteralNode) {
				values.add(((LiteralNode) v).getValue());
			}
		}
		boolean list = op == Operator.IN || op == Operator.NOT_IN;
		if (values.size() < ops.size() - 1 || !addFilter(op, new Operand(column), new Operand(values.isEmpty() ? null : values.get(0), list ? values : null), negated)) {
			localFilters.add(negated ? new Condition("NOT", c) : c);
		}
	}

	/** Pushes an equality filter down as a parameter; any other filter is left to be applied locally (false). */
	public boolean addFilter(Operator op, Operand column, Operand value, boolean negated) throws DriverException {
		if (op != Operator.EQUAL || negated) {
			return false;
		}
		ColumnInfo c = column.column;
		params.put(StringUtil.normalize(c.getName()), new QueryParam(StringUtil.coalesce(c.getProperty("other:internalname"), c.getName()), value.value, op, c));
		return true;
	}

	public boolean addSortOrder(OrderByItem order) throws DriverException {
		return false;
	}

	public boolean addColumnGroup(SelectItem column) throws DriverException {
		return false;
	}

	public String buildSelectUrl(Hashtable<String, QueryParam> params, String[] templates, boolean encode, boolean sorted) throws DriverException {
		return buildUrl(params, templates, encode, true, sorted, true);
	}

	/**
	 * The template with the most placeholders that params all give (names ignore case), else a `column = literal` term
	 * of the criteria (kept in criteriaKeys), filled in; with appendRest the other parameters follow as name=value
	 * (sorted by name if asked). None fits: "{0} is required".
	 */
	public String buildUrl(Hashtable<String, QueryParam> params, String[] templates, boolean encode, boolean appendRest, boolean sorted, boolean required) throws DriverException {
		String best = null;
		String missing = null;
		int most = -1;
		for (String template : templates) {
			List<String> absent = new ArrayList<>();
			int count = 0;
			for (Matcher m = PLACEHOLDER.matcher(template); m.find(); count++) {
				if (keyOf(params, m.group(1)) == null && equalTo(statement.getCriteria(), m.group(1)) == null) {
					absent.add(m.group(1));
				}
			}
			if (absent.isEmpty() && count > most) {
				best = template;
				most = count;
			} else if (!absent.isEmpty() && missing == null) {
				missing = String.join(", ", absent);
			}
		}
		if (best == null) {
			throw ErrorFactory.create(ErrorCategory.SQL, Messages.get("{0} is required", missing));
		}
		List<String> used = new ArrayList<>();
		StringBuffer url = new StringBuffer();
		Matcher m = PLACEHOLDER.matcher(best);
		while (m.find()) {
			String key = keyOf(params, m.group(1));
			String value = key == null ? equalTo(statement.getCriteria(), m.group(1)) : params.get(key).getValue();
			if (key == null) {
				criteriaKeys.put(m.group(1), value);
			}
			used.add(key);
			m.appendReplacement(url, Matcher.quoteReplacement(encode(value, encode)));
		}
		m.appendTail(url);
		if (appendRest) {
			List<QueryParam> rest = new ArrayList<>();
			params.forEach((k, p) -> {
				if (!used.contains(k) && p.getValue() != null) {
					rest.add(p);
				}
			});
			if (sorted) {
				rest.sort(Comparator.comparing(QueryParam::getName));
			}
			for (QueryParam p : rest) {
				url.append(url.indexOf("?") < 0 ? "?" : "&").append(p.getName()).append('=').append(encode(p.getValue(), encode));
			}
		}
		return url.toString();
	}

	/** The literal of a `column = literal` term of the criteria's AND chain; null if none. */
	private static String equalTo(Expression criteria, String column) {
		if (!(criteria instanceof Condition)) {
			return null;
		}
		Condition c = (Condition) criteria;
		NodeList<Expression> ops = c.getOperands();
		String found = null;
		if (c.getOperator().equals("AND")) {
			for (Expression o : ops) {
				found = StringUtil.coalesce(found, equalTo(o, column));
			}
		} else if (c.getOperator().equals("=") && ops.get(0) instanceof ColumnReference && ops.get(1) instanceof LiteralNode
				&& StringUtil.isEqual(((ColumnReference) ops.get(0)).getName(), column)) {
			found = ((LiteralNode) ops.get(1)).getValue();
		}
		return found;
	}

	private static String keyOf(Hashtable<String, QueryParam> params, String name) {
		for (String k : params.keySet()) {
			if (k.equalsIgnoreCase(name)) {
				return k;
			}
		}
		return null;
	}

	private static String encode(String value, boolean encode) {
		return encode ? URLEncoder.encode(value, StandardCharsets.UTF_8).replace("%2B", "+") : value;
	}
}
