package MiveRo;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;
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
				rec("invoice_id", "2", "customer_name", "Bolt", "total", 20), rec("invoice_id", "3", "customer_name", "Core", "total", 30));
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
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static BooksConnection conn(String... kv) {
		Map<String, String> m = new HashMap<>(Map.of("OAuthAccessToken", "tok", "OrganizationId", "600"));
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		m.values().removeIf(Objects::isNull);
		return new BooksConnection(m);
	}

	static Condition cond(String op, String column, String... values) {
		List<Expression> ops = new ArrayList<>(List.of(new ColumnReference(column)));
		for (String v : values) {
			ops.add(new LiteralNode(new SqlToken(TokenType.STRING, v)));
		}
		return new Condition(op, ops.toArray(new Expression[0]));
	}

	static ColumnInfo col(String name, String type, String path, String... attrs) {
		ColumnInfo c = new ColumnInfo(false, name, type, path, false, name, null);
		for (int i = 0; i < attrs.length; i += 2) {
			c.setProperty(attrs[i], attrs[i + 1]);
		}
		return c;
	}

	/** The URL the formatter makes for a SELECT of the table (columns added) with the criteria and ORDER BY. */
	static String url(String table, Expression criteria, OrderByItem order, ColumnInfo... columns) throws Exception {
		TableInfo t = DriverUtil.findTable(conn(), table, true);
		Arrays.stream(columns).forEach(t::addColumn);
		SelectStatement s = new SelectStatement(null);
		s.setTarget(TableName.of(null, null, table));
		s.setCriteria(criteria);
		if (order != null) {
			s.getOrderByItems().add(order);
		}
		ApiQueryFormatter f = new ApiQueryFormatter();
		f.setTable(t);
		f.setOrganizationId("600");
		f.setStatement(new StatementInfo(s));
		f.formatCriteria(criteria, null, false);
		return f.toQueryString();
	}

	static OperationContext ctx(ConfiguredConnection c, StatementInfo st) {
		OperationContext x = new OperationContext(c);
		x.setObject("statement", st);
		return x;
	}

	static int count(String prefix) {
		return (int) stub.requests().stream().filter(r -> r.startsWith(prefix)).count();
	}

	@Test
	void endpointsOfTablesAndOperations() {
		DriverException e = assertThrows(DriverException.class, () -> EndpointResolver.resolve("Invoices", "INSERT"));
		assertEquals(327682, e.getCode());
		assertEquals("INSERT is not supported", e.getMessage());
		assertDoesNotThrow(() -> assertArrayEquals(new String[] {"contacts/{ContactId}/contactpersons", "contacts/{ContactId}/contactpersons/{CustomerContactId}"},
				EndpointResolver.resolve("customercontacts", "SELECT")));
		assertArrayEquals(new String[] {"cm_tracker/{recordid}"}, EndpointResolver.getEndpoints("cm_tracker", "DELETE"));
		assertNull(EndpointResolver.getEndpoints("Invoices", "INSERT"));
		EndpointResolver.init();
		assertEquals("100", EndpointResolver.valueMappings.get("Bills"));
	}

	@Test
	void selectBecomesUrl() throws Exception {
		ColumnInfo customerId = col("CustomerId", "string", "customer_id");
		assertEquals("invoices?customer_id=5&page=1&per_page=200&organization_id=600", url("Invoices", cond("=", "CustomerId", "5"), null, customerId));
		ColumnInfo date = col("Date", "date", "date", "other:orderby", "true", "other:supportedoperators", ">");
		ColumnInfo total = col("Total", "double", "total", "other:supportedoperators", ">,<");
		assertEquals("invoices?date_after=2024-03-15&page=1&per_page=200&sort_column=date&sort_order=D&total_greater_than=100&organization_id=600",
				url("Invoices", new Condition("AND", cond(">", "Total", "100"), cond(">", "Date", "2024-03-15")), new OrderByItem(new ColumnReference("Date"), SortDirection.Desc), date, total));
		String today = LocalDate.now().toString();
		assertEquals("reports/profitandloss?from_date=" + LocalDate.now().minusYears(1) + "&to_date=" + today + "&organization_id=600", url("ProfitsAndLossesReport", null, null));
		assertEquals("reports/trialbalance?organization_id=600", url("TrialBalanceReport", null, null));
		assertEquals("organizations", url("Organizations", null, null));
	}

	@Test
	void ruleFiltersAndTheirLimits() throws Exception {
		ColumnInfo[] cols = new ColumnInfo[11];
		Expression criteria = null;
		for (int i = 0; i < cols.length; i++) {
			cols[i] = col("C" + i, "string", "c" + i, "other:rulesupported", "true", "other:groupname", "customer_name", "other:grouptype", "invoice");
			criteria = i == 0 ? cond("=", "C0", "Acme") : new Condition("AND", criteria, cond("=", "C" + i, "v"));
			if (i == 0 || i == 2) {
				String u = url("Invoices", criteria, null, Arrays.copyOf(cols, i + 1));
				String rule = URLDecoder.decode(u.replaceAll(".*rule=([^&]*).*", "$1"), StandardCharsets.UTF_8);
				assertEquals(i == 0 ? "{\"columns\":[{\"index\":1,\"field\":\"customer_name\",\"group\":\"invoice\",\"comparator\":\"equal\",\"value\":\"Acme\"}],\"criteria_string\":\"1\"}"
						: "( ( 1 AND 2 ) AND 3 )", i == 0 ? rule : new ObjectMapper().readTree(rule).get("criteria_string").asText());
			}
		}
		Expression all = criteria;
		DriverException e = assertThrows(DriverException.class, () -> url("Invoices", all, null, cols));
		assertEquals(393220, e.getCode());
		assertEquals("Max 10 filters are allowed", e.getMessage());
		ColumnInfo mapped = col("Kind", "string", "kind", "other:rulesupported", "true", "other:requiresMapping", "true");
		assertEquals("Incorrect value for Kind", assertThrows(DriverException.class, () -> url("Invoices", cond("IN", "Kind", "Nope"), null, mapped)).getMessage());
		ColumnInfo toMonth = col("ToMonth", "string", "to_month", "other:filtername", "ToMonth");
		assertEquals(393220, assertThrows(DriverException.class, () -> url("BusinessPerformanceRatiosReport", cond("=", "ToMonth", "2024-01"), null, toMonth)).getCode());
	}

	@Test
	void updateUrlAndUnsupportedOperation() throws Exception {
		TableInfo t = DriverUtil.findTable(conn(), "InvoiceDetails", true);
		t.addColumn(col("InvoiceId", "string", "invoice_id"));
		ApiQueryFormatter f = new ApiQueryFormatter();
		f.setTable(t);
		f.setOrganizationId("600");
		f.setStatement(new StatementInfo(OperationType.UPDATE, "InvoiceDetails", Map.of(), cond("=", "InvoiceId", "7")));
		f.formatCriteria(cond("=", "InvoiceId", "7"), null, false);
		assertEquals("invoices/7?organization_id=600", f.toQueryString());
		f.setStatement(new StatementInfo(OperationType.INSERT, "Invoices", Map.of(), null));
		assertEquals("INSERT is not supported by this table", assertThrows(DriverException.class, f::toQueryString).getMessage());
	}

	@Test
	void tableListAndCatalog() throws Exception {
		SchemaWriter w = new SchemaWriter();
		w.setObject("connection", conn());
		new TableRegistrar().registerTables(w);
		assertEquals(35, w.getRows().size());
		assertEquals(15, w.getRows().stream().filter(r -> r.get("TableType").equals("VIEW")).count());
		assertEquals("/json/invoices", w.getRows().get(2).get("other:relativexPath"));
		int before = count("GET /books/v3/settings/modules?organization_id=600");
		SchemaWriter custom = new SchemaWriter();
		custom.setObject("connection", conn("IncludeCustomModules", "true"));
		new TableRegistrar().registerTables(custom);
		assertEquals(before + 1, count("GET /books/v3/settings/modules?organization_id=600"));
		Map<String, String> module = custom.getRows().get(35);
		assertEquals("cm_tracker", module.get("TableName"));
		assertEquals("true", module.get("other:isCustomModule"));
		assertEquals("true", ApiSchemaCatalog.find("SalesOrdersInternal.rsd").get("other:isdotseparator"));
		assertEquals("VIEW", ApiSchemaCatalog.find("invoicesinternal").get("kind"));
	}

	@Test
	void columnDiscoveryReadsEveryPage() throws Exception {
		stub.setMaxPerPage(2);
		try {
			int before = count("GET /books/v3/invoices?per_page=200&page="), second = count("GET /books/v3/invoices?per_page=200&page=2&");
			TableInfo t = ProviderHelper.getTableInfo(conn().getClient(), "Invoices", true);
			assertEquals(before + 2, count("GET /books/v3/invoices?per_page=200&page="));
			assertEquals(second + 1, count("GET /books/v3/invoices?per_page=200&page=2&organization_id=600"));
			assertTrue(t.getColumn("region").isReadOnly());
			assertEquals("cf_region", t.getColumn("region").getProperty("other:internalname"));
			assertEquals("customer_name", t.getColumn("CustomerName").getProperty("other:internalname"));
			assertEquals(8, t.getColumnType("Total"));
		} finally {
			stub.setMaxPerPage(200);
		}
		TableInfo m = ProviderHelper.getTableInfo(conn("IncludeCustomModules", "true").getClient(), "cm_tracker", true);
		assertTrue(m.getColumn("RecordId").isKey() && m.getColumn("RecordId").isReadOnly());
		assertEquals("true", m.getColumn("status").getProperty("IsRequired"));
		assertTrue(m.getColumn("status_value").isReadOnly());
		assertEquals(3, m.getColumns().length);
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
		assertEquals(400, assertThrows(DriverException.class, () -> meta.executeMetadataQuery(meta.createRequest(q), null, 0)).getCode());
	}

	@Test
	void insertPayloadsAndTheirChecks() throws Exception {
		BooksConnection c = conn();
		RecordPayloadBuilder item = new RecordPayloadBuilder();
		item.initialize(ctx(c, new StatementInfo(OperationType.INSERT, "ItemDetails", rec("Name", "Desk", "Rate", "120.5", "region", "EU").entrySet().stream()
				.collect(LinkedHashMap::new, (m, e) -> m.put(e.getKey(), (String) e.getValue()), Map::putAll), null)));
		assertEquals("Desk", item.executeModify().get("Name"));
		assertTrue(stub.requests().contains("POST /books/v3/items?organization_id=600"));
		Map<String, Object> desk = findItem("Desk");
		assertEquals(120.5, desk.get("rate"));
		assertEquals(List.of(Map.of("api_name", "cf_region", "value", "EU")), desk.get("custom_fields"));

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
		DataRow line = new DataRow(new LinkedHashMap<>(Map.of("ItemId", "9")));
		line.set("Quantity", "2");
		c.getTempStorage().put("InvoiceLineItems#TEMP", lines, new DataRow[] {line});
		Map<String, String> values = new LinkedHashMap<>(Map.of("CustomerId", "5", "LineItems", "InvoiceLineItems#TEMP", "InvoiceNumber", "INV-9"));
		RecordPayloadBuilder inv = new RecordPayloadBuilder();
		inv.initialize(ctx(c, new StatementInfo(OperationType.INSERT, "InvoiceDetails", values, null)));
		inv.executeModify();
		assertTrue(stub.requests().contains("POST /books/v3/invoices?organization_id=600&ignore_auto_number_generation=true"));
		assertNull(c.getTempStorage().getRows("InvoiceLineItems#TEMP"));

		values.put("Total", "5");
		RecordPayloadBuilder readOnly = new RecordPayloadBuilder();
		readOnly.initialize(ctx(c, new StatementInfo(OperationType.INSERT, "InvoiceDetails", values, null)));
		c.getTempStorage().put("InvoiceLineItems#TEMP", lines, new DataRow[] {line});
		DriverException e = assertThrows(DriverException.class, readOnly::executeModify);
		assertEquals("Column [total] could not be inserted. This column is read-only.", e.getMessage());
		RecordPayloadBuilder missing = new RecordPayloadBuilder();
		missing.initialize(ctx(c, new StatementInfo(OperationType.INSERT, "ItemDetails", Map.of("Name", "Lamp"), null)));
		assertEquals("rate is required for insert in ItemDetails", assertThrows(DriverException.class, missing::executeModify).getMessage());
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> findItem(String name) throws Exception {
		java.net.HttpURLConnection h = (java.net.HttpURLConnection) new java.net.URL(stub.baseUrl() + "items?name=" + name).openConnection();
		h.setRequestProperty("Authorization", "Zoho-oauthtoken tok");
		return ((List<Map<String, Object>>) new ObjectMapper().readValue(h.getInputStream(), Map.class).get("items")).get(0);
	}

	@Test
	void organizationIdIsFoundOnce() throws Exception {
		BooksConnection c = conn("OrganizationId", null);
		int before = count("GET /books/v3/organizations");
		new RecordPayloadBuilder().initialize(ctx(c, null));
		new RecordPayloadBuilder().initialize(ctx(c, null));
		assertEquals(before + 1, count("GET /books/v3/organizations"));
		assertEquals("600", c.getCache().get("OrganizationId"));
	}

	static DriverException apiError(ConfiguredConnection c, String method, String path, String body, String op) {
		Options o = new Options();
		o.set("url", stub.baseUrl() + path);
		o.set("requesttype", method);
		o.set("postdata", body);
		o.set("_op", op);
		return assertThrows(DriverException.class, () -> c.getClient().executeRequest(new ApiRequestHandler(), o));
	}

	@Test
	void apiErrorsAreMapped() {
		BooksConnection c = conn();
		assertEquals("The resource you tried to Select was not found", apiError(c, "GET", "nothing", null, "zohobooksadoSelect").getMessage());
		assertEquals("Incorrect value for {0}", apiError(c, "DELETE", "invoices/77?organization_id=600", null, "zohobooksadoDelete").getMessage());
		DriverException bad = apiError(c, "POST", "invoices", "not json", "zohobooksadoInsert");
		assertEquals(262146, bad.getCode());
		assertEquals("Invalid value passed for JSONString", bad.getMessage());
		assertEquals(0, apiError(c, "GET", "invoices?organization_id=9", null, "zohobooksadoSelect").getCode());
		assertEquals(262147, apiError(conn("OAuthAccessToken", "wrong"), "GET", "invoices", null, "zohobooksadoSelect").getCode());
		stub.setRateLimit(1, 60);
		try {
			apiError(c, "GET", "nothing", null, "zohobooksadoSelect");
			RetryableException wait = (RetryableException) apiError(c, "GET", "invoices", null, "zohobooksadoSelect");
			assertEquals(262148, wait.getCode());
			assertTrue(wait.getRetryAfter() > 0 && wait.getRetryAfter() <= 60);
			assertEquals(7, ((RetryableException) apiError(conn("RetryWaitTime", "7"), "GET", "invoices", null, "")).getRetryAfter());
		} finally {
			stub.setRateLimit(0, 0);
		}
	}

	@Test
	void procedureWithPathParameters() throws Exception {
		OperationContext x = new OperationContext(conn());
		x.getParameters().set("OperationName", "InvoiceBulkInvoiceReminder");
		x.getParameters().set("InvoiceIds", "1,77");
		x.setObject("columns", new ColumnInfo[] {col("InvoiceIds", "string", null, "other:filtername", "invoice_ids", "other:isPathParam", "true")});
		JsonFilterBuilder op = new JsonFilterBuilder();
		op.query.append(stub.baseUrl()).append("invoices/paymentreminder");
		op.initFromRequest(x);
		op.execute(x, "POST", "", null);
		assertTrue(stub.requests().contains("POST /books/v3/invoices/paymentreminder?invoice_ids=1,77&organization_id=600"));
		assertEquals(Map.of("Status", "Payment reminders have been sent.", "SentCount", "1", "ErrorMessage", "Invoice 77 does not exist."), x.getResults().get(0));
		DataRow row = new DataRow(new LinkedHashMap<>(Map.of("CustomerName", "Acme")));
		row.set("Tags", "a,b");
		assertEquals("{\"customer_name\":\"Acme\",\"tags\":[\"a\",\"b\"]}", op.buildFilterJson(new ColumnInfo[] {
				col("CustomerName", "string", null, "other:filtername", "customer_name"), col("Tags", "string", null, "other:filtername", "tags", "other:isarray", "true")}, row));
	}

	@Test
	void pagingFollowsHasMorePage() throws Exception {
		stub.setMaxPerPage(2);
		try {
			BooksConnection c = conn();
			ProviderHelper.getTableInfo(c.getClient(), "Estimates", true);
			int before = count("GET /books/v3/estimates?page=");
			ReportPager pager = new ReportPager();
			SelectStatement s = new SelectStatement(null);
			s.setTarget(TableName.of(null, null, "Estimates"));
			pager.initialize(ctx(c, new StatementInfo(s)));
			List<DataRow> rows = pager.executeSelect();
			assertEquals(List.of("1", "2", "3"), rows.stream().map(r -> r.get("EstimateId")).toList());
			assertEquals(before + 2, count("GET /books/v3/estimates?page="));
			assertTrue(stub.requests().contains("GET /books/v3/estimates?page=2&per_page=200&organization_id=600"));
		} finally {
			stub.setMaxPerPage(200);
		}
	}

	@Test
	void relationsOfChildTables() {
		RelationLookupBuilder r = new RelationLookupBuilder(new QueryContext(), null);
		assertEquals("InvoiceId -> Invoices.InvoiceId", r.getRelations("InvoicePayments").get(0).toString());
		assertEquals("Projects", r.getRelations("Tasks").get(0).getTable());
		assertEquals("WHERE [TaxType] = 'tax_group'", r.getRelations("TaxGroups").get(0).getCriteria());
		assertNull(r.getRelations("Invoices"));
		assertNull(new RelationLookupBuilder(new QueryContext(), new StatementInfo(OperationType.SELECT, "Tasks", null, cond(">", "TaskId", "5"))).getRelations("Tasks"));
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
		RecordPayloadBuilder accessor = new RecordPayloadBuilder();
		accessor.initialize(ctx(c, null));
		accessor.tableName = "BillDetails";
		DeleteRecordOperation delete = new DeleteRecordOperation();
		delete.statement = new StatementInfo(OperationType.DELETE, "BillDetails", null, cond("IN", "BillId", "1", "2"));
		delete.initialize();
		int before = count("DELETE /books/v3/bills/");
		assertEquals(2, delete.execute(accessor, new SessionContext(c.getTempStorage())));
		assertEquals(before + 2, count("DELETE /books/v3/bills/"));
		assertEquals("DELETE FROM [BillDetails]", delete.buildDeleteSql(delete.getCriteriaFields()));
		assertEquals("SELECT * FROM [BillDetails] JOIN [BillDetails#Temp] USING ([BillId])", delete.buildBackupSql(null, new ColumnInfo[] {col("BillId", "string", "bill_id")}));
		delete.settings.set("BatchOperationMode", "General");
		assertTrue(delete.useBulkDelete());
	}
}
