package MiveRo;

import static MiveRo.OperationType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;
import java.util.stream.Stream;
import org.junit.jupiter.api.*;

class ZohoBooksTest {
	static ZohoBooksStub stub;

	@BeforeAll
	static void startStub() throws Exception {
		stub = new ZohoBooksStub().start();
		stub.addOrganization("600", "Acme Books");
		stub.acceptToken("tok");
		EndpointResolver.baseUrl = stub.baseUrl();
		stub.seed("invoices", rec("invoice_id", "1", "customer_name", "Acme", "total", 10.5, "cf_region", "EU"),
				rec("invoice_id", "2", "customer_name", "Bolt", "total", 20), rec("invoice_id", "3", "customer_name", "Core", "total", 3),
				rec("invoice_id", "4", "total", 99), rec("invoice_id", "5", "total", 10));
		stub.seed("estimates", rec("estimate_id", "1"), rec("estimate_id", "2"), rec("estimate_id", "3"));
		stub.seed("items", rec("item_id", "9", "name", "Chair", "rate", 50.0, "cf_region", "US"));
		stub.seed("bills", rec("bill_id", "1", "bill_number", "B-1"), rec("bill_id", "2", "bill_number", "B-2"));
		stub.seed("settings/modules", rec("api_name", "cm_tracker", "module_name", "Tracker"));
		stub.seed("settings/fields", rec("field_id", "1", "entity", "cm_tracker", "field_name", "cf_status", "data_type", "string", "is_mandatory", true));
	}

	@AfterAll
	static void stopStub() {
		stub.close();
	}

	static Map<String, Object> rec(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static BooksConnection conn(String... kv) {
		Map<String, String> m = new HashMap<>(Map.of("OAuthAccessToken", "tok", "OrganizationId", "600"));
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		m.values().removeIf(Objects::isNull);
		return new BooksConnection(m);
	}

	static Condition cond(String op, String column, String... values) {
		List<Expression> ops = new ArrayList<>(List.of(new ColumnReference(column)));
		for (String v : values)
			ops.add(new LiteralNode(new SqlToken(TokenType.STRING, v)));
		return new Condition(op, ops.toArray(new Expression[0]));
	}

	static ColumnInfo col(String name, String type, String path, String... attrs) {
		ColumnInfo c = new ColumnInfo(false, name, type, path, false, name, null);
		for (int i = 0; i < attrs.length; i += 2)
			c.setProperty(attrs[i], attrs[i + 1]);
		return c;
	}

	static String url(String table, Expression criteria, OrderByItem order, ColumnInfo... columns) throws Exception {
		return url(SELECT, table, criteria, order, columns);
	}

	static String url(OperationType op, String table, Expression criteria, OrderByItem order, ColumnInfo... columns) throws Exception {
		TableInfo t = DriverUtil.findTable(conn(), table, true);
		Arrays.stream(columns).forEach(t::addColumn);
		StatementInfo st = new StatementInfo(op, table, Map.of(), criteria);
		if (order != null)
			((SelectStatement) st.getQuery()).getOrderByItems().add(order);
		ApiQueryFormatter f = new ApiQueryFormatter();
		f.setTable(t);
		f.setOrganizationId("600");
		f.setStatement(st);
		f.formatCriteria(criteria, null, false);
		return f.toQueryString();
	}

	static OperationContext ctx(ConfiguredConnection c, StatementInfo st) {
		OperationContext x = new OperationContext(c);
		x.setObject("statement", st);
		return x;
	}

	static DriverException err(org.junit.jupiter.api.function.Executable run) {
		return assertThrows(DriverException.class, run);
	}

	static boolean sent(String request) {
		return stub.requests().contains(request.replaceFirst(" ", " /books/v3/"));
	}

	static int count(String prefix) {
		return (int) stub.requests().stream().filter(r -> r.startsWith(prefix.replaceFirst(" ", " /books/v3/"))).count();
	}

	@Test
	void endpointsOfTablesAndOperations() {
		DriverException e = err(() -> EndpointResolver.resolve("Invoices", "INSERT"));
		assertEquals("327682 INSERT is not supported", e.getCode() + " " + e.getMessage());
		assertEquals("contacts/{ContactId}/contactpersons/{CustomerContactId}", EndpointResolver.getEndpoints("customercontacts", "SELECT")[1]);
		assertArrayEquals(new String[] {"cm_tracker/{recordid}"}, EndpointResolver.getEndpoints("cm_tracker", "DELETE"));
		assertNull(EndpointResolver.getEndpoints("Invoices", "INSERT"));
	}

	@Test
	void selectBecomesUrl() throws Exception {
		ColumnInfo customerId = col("CustomerId", "string", "customer_id");
		assertEquals("invoices?customer_id=5&page=1&per_page=200&organization_id=600", url("Invoices", cond("=", "CustomerId", "5"), null, customerId));
		ColumnInfo date = col("Date", "date", "date", "other:orderby", "true", "other:supportedoperators", ">");
		ColumnInfo total = col("Total", "double", "total", "other:supportedoperators", ">,<");
		assertEquals("invoices?date_after=2024-03-15&page=1&per_page=200&sort_column=date&sort_order=D&total_greater_than=100&organization_id=600",
				url("Invoices", new Condition("AND", cond(">", "Total", "100"), cond(">", "Date", "2024-03-15")), new OrderByItem(new ColumnReference("Date"), SortDirection.Desc), date, total));
		assertEquals("reports/profitandloss?from_date=" + LocalDate.now().minusYears(1) + "&to_date=" + LocalDate.now() + "&organization_id=600", url("ProfitsAndLossesReport", null, null));
		assertEquals("reports/trialbalance?organization_id=600", url("TrialBalanceReport", null, null));
		assertEquals("organizations", url("Organizations", null, null));
		assertEquals("invoices/7?organization_id=600", url(UPDATE, "InvoiceDetails", cond("=", "InvoiceId", "7"), null, col("InvoiceId", "string", "invoice_id")));
		assertEquals("INSERT is not supported by this table", err(() -> url(INSERT, "Invoices", null, null)).getMessage());
	}

	@Test
	void ruleFiltersAndTheirLimits() throws Exception {
		ColumnInfo[] cols = new ColumnInfo[11];
		Expression[] terms = new Expression[11];
		for (int i = 0; i < 11; i++) {
			cols[i] = col("C" + i, "string", "c" + i, "other:rulesupported", "true", "other:groupname", "customer_name", "other:grouptype", "invoice");
			terms[i] = cond("=", "C" + i, i == 0 ? "Acme" : "v");
		}
		assertEquals("{\"columns\":[{\"index\":1,\"field\":\"customer_name\",\"group\":\"invoice\",\"comparator\":\"equal\",\"value\":\"Acme\"}],\"criteria_string\":\"1\"}",
				URLDecoder.decode(url("Invoices", terms[0], null, cols[0]).replaceAll(".*rule=([^&]*).*", "$1"), StandardCharsets.UTF_8));
		assertTrue(url("Invoices", new Condition("AND", Arrays.copyOf(terms, 3)), null, cols).contains("criteria_string%22%3A%22%28+%28+1+AND+2+%29+AND+3+%29"));
		assertEquals("Max 10 filters are allowed", err(() -> url("Invoices", new Condition("AND", terms), null, cols)).getMessage());
		ColumnInfo mapped = col("Kind", "string", "kind", "other:rulesupported", "true", "other:requiresMapping", "true");
		assertEquals("Incorrect value for Kind", err(() -> url("Invoices", cond("IN", "Kind", "Nope"), null, mapped)).getMessage());
		assertEquals("60", EndpointResolver.moduleCodes.get("Expense"));
		assertTrue(url("Invoices", cond("=", "C0", " 5"), null, cols[0]).contains("%22value%22%3A5%7D"));
		ColumnInfo toMonth = col("ToMonth", "string", "to_month", "other:filtername", "ToMonth");
		assertEquals(393220, err(() -> url("BusinessPerformanceRatiosReport", cond("=", "ToMonth", "2024-01"), null, toMonth)).getCode());
	}

	@Test
	void tableListAndCatalog() throws Exception {
		SchemaWriter w = new SchemaWriter();
		w.setObject("connection", conn());
		new TableRegistrar().registerTables(w);
		assertEquals(35, w.getRows().size());
		assertEquals(15, w.getRows().stream().filter(r -> r.get("TableType").equals("VIEW")).count());
		int before = count("GET settings/modules?organization_id=600");
		SchemaWriter custom = new SchemaWriter();
		custom.setObject("connection", conn("IncludeCustomModules", "true"));
		new TableRegistrar().registerTables(custom);
		assertEquals(before + 1, count("GET settings/modules?organization_id=600"));
		Map<String, String> module = custom.getRows().get(35);
		assertEquals("cm_tracker", module.get("TableName"));
		assertEquals("true", module.get("other:isCustomModule"));
		assertEquals("true", ApiSchemaCatalog.find("SalesOrdersInternal.rsd").get("other:isdotseparator"));
	}

	/** The table's columns, sampled from pages of 2 records. */
	static TableInfo sample(ConfiguredConnection c, String table) throws Exception {
		stub.setMaxPerPage(2);
		try {
			return ProviderHelper.getTableInfo(c.getClient(), table, true);
		} finally {
			stub.setMaxPerPage(200);
		}
	}

	@Test
	void columnDiscoveryReadsEveryPage() throws Exception {
		TableInfo t = sample(conn(), "Invoices");
		assertTrue(sent("GET invoices?per_page=200&page=3&organization_id=600"));
		assertTrue(t.getColumn("region").isReadOnly());
		assertEquals("cf_region", t.getColumn("region").getProperty("other:internalname"));
		assertEquals(8, t.getColumnType("Total"));
		TableInfo m = ProviderHelper.getTableInfo(conn("IncludeCustomModules", "true").getClient(), "cm_tracker", true);
		assertTrue(m.getColumn("RecordId").isKey() && m.getColumn("RecordId").isReadOnly());
		assertEquals("true", m.getColumn("status").getProperty("IsRequired"));
		assertTrue(m.getColumn("status_value").isReadOnly());
	}

	@Test
	void rowScanDepthLimitsPages() throws Exception {
		int before = count("GET invoices?per_page=200&page=2");
		sample(conn("RowScanDepth", "2"), "Invoices");
		assertEquals(before, count("GET invoices?per_page=200&page=2"));
	}

	@Test
	void metadataQueries() throws Exception {
		BooksJdbcConnection meta = new BooksJdbcConnection(conn());
		SelectStatement s = new SelectStatement(null);
		s.setTarget(TableName.of(null, null, "sys_tables"));
		QueryContext q = new QueryContext();
		q.setStatement(s);
		assertEquals(139, meta.executeMetadataQuery(meta.createRequest(q), null, 0).getRows().size());
		s.setCriteria(cond("=", "TableName", "invoices"));
		assertEquals(1, meta.executeMetadataQuery(meta.createRequest(q), null, 0).getRows().size());
		assertEquals(0, meta.executeMetadataQuery(meta.createRequest(q), null, ExecutionFlags.SCHEMA_ONLY).getRows().size());
		q.setStatement(new EmptyStatement(StatementKind.None));
		assertEquals(400, err(() -> meta.executeMetadataQuery(meta.createRequest(q), null, 0)).getCode());
	}

	@Test
	void insertPayloadsAndTheirChecks() throws Exception {
		BooksConnection c = conn();
		RecordPayloadBuilder desk = handler(c, INSERT, "ItemDetails", Map.of("Name", "Desk", "Rate", "120.5", "region", "EU"));
		assertEquals("Desk", desk.executeModify().get("Name"));
		assertFalse(desk.buildRequestBody().contains("},{"));
		assertTrue(sent("POST items?organization_id=600"));
		assertEquals("120.5 [{\"api_name\":\"cf_region\",\"value\":\"EU\"}]", find("items?name=Desk").get("rate") + " " + find("items?name=Desk").get("custom_fields"));

		TableInfo invoice = DriverUtil.findTable(c, "InvoiceDetails", true);
		invoice.addColumn(col("CustomerId", "string", "customer_id"));
		invoice.addColumn(col("LineItems", "string", "line_items", "other:aggregate", "true"));
		invoice.addColumn(col("InvoiceNumber", "string", "invoice_number"));
		ColumnInfo total = col("Total", "double", "total");
		total.setReadOnly(true);
		invoice.addColumn(total);
		ProviderHelper.putCached(c.getCache(), "tableinfo:invoicedetails", invoice);
		TableInfo lines = new TableInfo("InvoiceLineItems", "TABLE");
		lines.addColumn(col("ItemId", "string", "line_items/item_id"));
		lines.addColumn(col("Quantity", "integer", "line_items/quantity"));
		DataRow line = new DataRow(new LinkedHashMap<>(Map.of("ItemId", "9", "Quantity", "2")));
		c.getTempStorage().put("InvoiceLineItems#TEMP", lines, new DataRow[] {line});
		Map<String, String> values = new HashMap<>(Map.of("CustomerId", "5", "LineItems", "InvoiceLineItems#TEMP", "InvoiceNumber", "INV-9"));
		handler(c, INSERT, "InvoiceDetails", values).executeModify();
		assertTrue(sent("POST invoices?organization_id=600&ignore_auto_number_generation=true"));
		assertEquals(new ObjectMapper().readTree("[{\"item_id\":\"9\",\"quantity\":2}]"), find("invoices?invoice_number=INV-9").get("line_items"));
		assertNull(c.getTempStorage().getRows("InvoiceLineItems#TEMP"));

		values.put("Total", "5");
		RecordPayloadBuilder readOnly = handler(c, INSERT, "InvoiceDetails", values);
		c.getTempStorage().put("InvoiceLineItems#TEMP", lines, new DataRow[] {line});
		assertEquals("Column [total] could not be inserted. This column is read-only.", err(readOnly::executeModify).getMessage());
		assertEquals("rate is required for insert in ItemDetails", err(handler(c, INSERT, "ItemDetails", Map.of("Name", "Lamp"))::executeModify).getMessage());

		RecordPayloadBuilder update = new RecordPayloadBuilder();
		update.initialize(ctx(c, new StatementInfo(UPDATE, "ItemDetails", Map.of("Name", "Chair", "Rate", "60"), cond("=", "ItemId", "9"))));
		update.executeModify();
		assertTrue(sent("PUT items/9?organization_id=600"));
		assertEquals("60 Chair", find("items?item_id=9").get("rate") + " " + find("items?item_id=9").get("name").asText());
	}

	@Test
	void unlistedColumnWrittenUnderItsName() throws Exception {
		handler(conn(), INSERT, "ItemDetails", Map.of("Name", "Lamp", "Rate", "12", "Unit", "pcs")).executeModify();
		assertEquals("pcs", find("items?name=Lamp").path("Unit").asText());
	}

	static RecordPayloadBuilder handler(ConfiguredConnection c, OperationType op, String table, Map<String, String> values) throws Exception {
		RecordPayloadBuilder h = new RecordPayloadBuilder();
		h.initialize(ctx(c, table == null ? null : new StatementInfo(op, table, values, null)));
		return h;
	}

	/** The first record the stand-in lists for the query. */
	static com.fasterxml.jackson.databind.JsonNode find(String query) throws Exception {
		Options o = new Options();
		o.set("url", stub.baseUrl() + query);
		return new ObjectMapper().readTree(conn().getClient().sendRequest(new ApiRequestHandler(), o)).get(query.replaceAll("\\?.*", "")).get(0);
	}

	@Test
	void organizationIdIsFoundOnce() throws Exception {
		BooksConnection c = conn("OrganizationId", null);
		int before = count("GET organizations");
		handler(c, null, null, null);
		handler(c, null, null, null);
		assertEquals(before + 1, count("GET organizations"));
		assertEquals("600", c.getCache().get("OrganizationId"));
		select(c, "Contacts", null, null);
		assertTrue(sent("GET contacts?per_page=200&page=1&organization_id=600"));
	}

	static DriverException apiError(ConfiguredConnection c, String method, String path, String body, String op) {
		Options o = new Options();
		o.set("url", stub.baseUrl() + path);
		o.set("requesttype", method);
		o.set("postdata", body);
		o.set("_op", "zohobooksado" + op);
		return err(() -> c.getClient().executeRequest(new ApiRequestHandler(), o));
	}

	@Test
	void apiErrorsAreMapped() {
		BooksConnection c = conn();
		assertEquals("The resource you tried to Select was not found", apiError(c, "GET", "nothing", null, "Select").getMessage());
		assertEquals("Incorrect value for {0}", apiError(c, "DELETE", "invoices/77?organization_id=600", null, "Delete").getMessage());
		assertEquals(262146, apiError(c, "POST", "invoices", "not json", "Insert").getCode());
		assertEquals(0, apiError(c, "GET", "invoices?organization_id=9", null, "Select").getCode());
		assertEquals(262147, apiError(conn("OAuthAccessToken", "wrong"), "GET", "invoices", null, "Select").getCode());
		stub.setRateLimit(1, 60);
		try {
			apiError(c, "GET", "nothing", null, "Select");
			RetryableException wait = (RetryableException) apiError(c, "GET", "invoices", null, "Select");
			assertEquals(262148, wait.getCode());
			assertTrue(wait.getRetryAfter() > 0 && wait.getRetryAfter() <= 60);
			assertEquals(7, ((RetryableException) apiError(conn("RetryWaitTime", "7"), "GET", "invoices", null, "")).getRetryAfter());
		} finally {
			stub.setRateLimit(0, 0);
		}
	}

	@Test
	void procedureWithPathParameters() throws Exception {
		BooksConnection c = conn();
		OperationContext x = new OperationContext(c);
		x.getParameters().set("OperationName", "InvoiceBulkInvoiceReminder");
		x.getParameters().set("InvoiceIds", "1,77");
		x.setObject("columns", new ColumnInfo[] {col("InvoiceIds", "string", null, "other:filtername", "invoice_ids", "other:isPathParam", "true")});
		JsonFilterBuilder op = new JsonFilterBuilder();
		op.query.append(stub.baseUrl()).append("invoices/paymentreminder");
		op.initFromRequest(x);
		op.execute(x, "POST", "", null);
		assertTrue(sent("POST invoices/paymentreminder?invoice_ids=1,77&organization_id=600"));
		assertEquals(Map.of("Status", "Payment reminders have been sent.", "SentCount", "1", "ErrorMessage", "Invoice 77 does not exist."), x.getResults().get(0));
		DataRow row = new DataRow(new LinkedHashMap<>(Map.of("CustomerName", "Acme")));
		row.set("Tags", "a,b");
		assertEquals("{\"customer_name\":\"Acme\",\"tags\":[\"a\",\"b\"]}", op.buildFilterJson(new ColumnInfo[] {
				col("CustomerName", "string", null, "other:filtername", "customer_name"), col("Tags", "string", null, "other:filtername", "tags", "other:isarray", "true")}, row));
		TableInfo t = new TableInfo("L", "TABLE");
		t.addColumn(col("ItemId", "string", null, "other:filtername", "item_id"));
		c.getTempStorage().put("InvoiceBulkInvoiceReminder", t, null);
		c.getTempStorage().put("L#TEMP", null, new DataRow[] {new DataRow(Map.of("ItemId", "9")), new DataRow(Map.of("ItemId", "8"))});
		DataRow agg = new DataRow(new LinkedHashMap<>(Map.of("A", "L#TEMP", "B", "L#TEMP", "C", "[1]")));
		String lines = "[{\"item_id\":\"9\"},{\"item_id\":\"8\"}]";
		assertEquals("{\"A\":" + lines + ",\"B\":" + lines + ",\"C\":[1]}", op.buildFilterJson(Stream.of("A", "B", "C").map(n -> col(n, "string", null,
				"other:filtername", n, "other:isaggregate", "true", "other:aggregatecolumns", "ItemId")).toArray(ColumnInfo[]::new), agg));
	}

	@Test
	void pagingFollowsHasMorePage() throws Exception {
		stub.setMaxPerPage(2);
		try {
			int before = count("GET estimates?page=");
			assertEquals("[1, 2, 3]", select(conn(), "Estimates", null, "EstimateId"));
			assertEquals(before + 2, count("GET estimates?page="));
			assertTrue(sent("GET estimates?page=2&per_page=200&organization_id=600"));
		} finally {
			stub.setMaxPerPage(200);
		}
	}

	/** The column's value in each row of the connector's SELECT. */
	static String select(ConfiguredConnection c, String table, Expression where, String column) throws Exception {
		ReportPager pager = new ReportPager();
		pager.initialize(ctx(c, new StatementInfo(SELECT, table, null, where)));
		List<String> found = new ArrayList<>();
		for (DataRow r : pager.executeSelect())
			found.add(r.get(column));
		return found.toString();
	}

	@Test
	void rowsHoldOnlyTheTableColumns() throws Exception {
		assertEquals("[null]", select(conn(), "Invoices", cond("=", "InvoiceId", "1"), "page"));
	}

	@Test
	void filtersTheApiLacksApplyLocally() throws Exception {
		assertEquals("[1, 2, 4]", select(conn(), "Invoices", cond(">", "Total", "10"), "InvoiceId"));
		assertEquals("[2, 4]", select(conn(), "Invoices", new Condition("OR", cond("=", "CustomerName", "Bolt"), cond(">", "Total", "50")), "InvoiceId"));
		Condition notBoth = new Condition("NOT", new Condition("AND", cond("=", "CustomerName", "Acme"), cond(">", "Total", "10")));
		assertEquals("[2, 4, 5]", select(conn(), "Invoices", new Condition("AND", notBoth, cond(">", "Total", "5")), "InvoiceId"));
		assertEquals("[]", select(conn(), "Invoices", cond("=", "Nope", "x"), "InvoiceId"));
		assertEquals("[3]", select(conn(), "Invoices", new Condition("=", new ColumnReference("Total"), new ColumnReference("InvoiceId")), "InvoiceId"));
	}

	@Test
	void childTableSelectedByItsKey() throws Exception {
		stub.register("contacts/c1/contactpersons", "contact_persons", "contact_person", "contact_person_id");
		stub.seed("contacts/c1/contactpersons", rec("contact_person_id", "p1"));
		assertEquals("[c1]", select(conn(), "CustomerContacts", cond("=", "ContactId", "c1"), "ContactId"));
		assertEquals("ContactId is required", err(() -> select(conn(), "CustomerContacts", null, null)).getMessage());
	}

	@Test
	void relationsOfChildTables() {
		RelationLookupBuilder r = new RelationLookupBuilder(new QueryContext(), null);
		assertEquals("InvoiceId -> Invoices.InvoiceId", r.getRelations("InvoicePayments").get(0).toString());
		assertEquals("Projects", r.getRelations("Tasks").get(0).getTable());
		assertEquals("WHERE [TaxType] = 'tax_group'", r.getRelations("TaxGroups").get(0).getCriteria());
		assertNull(r.getRelations("Invoices"));
		assertNull(new RelationLookupBuilder(new QueryContext(), new StatementInfo(SELECT, "ChartOfAccountTransactions", null, cond("=", "ChartAccountId", "7"))).getRelations("ChartOfAccountTransactions"));
		assertNull(new RelationLookupBuilder(new QueryContext(), new StatementInfo(SELECT, "Tasks", null, cond(">", "TaskId", "5"))).getRelations("Tasks"));
	}

	@Test
	void relatedTableCriteriaRule() throws Exception {
		RelatedTableCriteriaRule rule = new RelatedTableCriteriaRule();
		rule.init();
		TableInfo orders = new TableInfo("SalesOrders", "VIEW");
		orders.addColumn(col("SalesorderId", "string", "salesorder_id"));
		rule.settings = new RuleProperties(orders);
		assertEquals(DomainLimit.Kind.Ultimate, ((DomainLimit) rule.resolveDomain(null, TableName.of(null, null, "InvoicePayments").toNode(), "InvoiceId")).getKind());
		assertEquals(100, ((DomainLimit) rule.resolveDomain(null, TableName.of(null, null, "SalesOrders").toNode(), "SalesorderId")).getLimit());
		assertNull(rule.resolveDomain(null, TableName.of(null, null, "Invoices").toNode(), "Foo"));
		assertFalse(rule.applyRelation(new Relation("InvoiceId", null, "InvoiceId"), null));
		assertEquals(1, rule.getIssues().size());
	}

	@Test
	void deleteOneByOneAndItsSql() throws Exception {
		BooksConnection c = conn();
		RecordPayloadBuilder accessor = handler(c, null, null, null);
		accessor.tableName = "BillDetails";
		DeleteRecordOperation delete = new DeleteRecordOperation();
		delete.statement = new StatementInfo(DELETE, "BillDetails", null, cond("IN", "BillId", "1", "2"));
		delete.initialize();
		int before = count("DELETE bills/");
		assertEquals(2, delete.execute(accessor, new SessionContext(c.getTempStorage())));
		assertEquals(before + 2, count("DELETE bills/"));
		assertEquals("DELETE FROM [BillDetails]", delete.buildDeleteSql(delete.getCriteriaFields()));
		assertEquals("SELECT * FROM [BillDetails] JOIN [BillDetails#Temp] USING ([BillId])", delete.buildBackupSql(null, new ColumnInfo[] {col("BillId", "string", "bill_id")}));
		delete.settings.set("BatchOperationMode", "General");
		assertTrue(delete.useBulkDelete());
		delete.statement = new StatementInfo(DELETE, "BillDetails", null, null);
		delete.settings.set("SupportDeleteAll", "true");
		assertEquals(1, delete.execute(new ModuleAccessor() {
			public DataRow[] selectKeys(StatementInfo s, ColumnInfo[] k) {
				return new DataRow[] {new DataRow()};
			}

			public int delete(String sql, DataRow[] keys) {
				return keys.length;
			}
		}, new SessionContext(c.getTempStorage())));
		SelectStatement s = new SelectStatement(null);
		s.setTarget(TableName.of(null, null, "Bills"));
		s.getGroupByItems().add(new ColumnReference("BillId"));
		s.getOrderByItems().add(new OrderByItem(new ColumnReference("BillId"), SortDirection.Desc));
		SqlGenerator g = SqlGenerator.create();
		g.visit(s);
		assertEquals("SELECT * FROM [Bills] GROUP BY BillId ORDER BY BillId DESC", g.getSql());
	}
}
