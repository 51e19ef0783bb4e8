package MiveRo;

import java.util.List;
import java.util.Map;

/**
 * Uses the library as a caller would and prints what each call returns. It starts the Zoho Books stand-in
 * (stubs/) on 127.0.0.1 and points the connector at it. Run: see README.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		EvaluationContext ctx = new EvaluationContext();
		System.out.println("TO_DAYS('2024-01-01') = " + new ToDaysFunction().evaluate(ctx, new Object[] {"2024-01-01"}));
		System.out.println("LOCATE('bar','foobarbar',5) = " + new LocateFunction().evaluate(ctx, new Object[] {"bar", "foobarbar", 5}));
		System.out.println("MASK('1234567890','*',2,3) = " + new MaskFunction().evaluate(ctx, new Object[] {"1234567890", "*", 2, 3}));

		NodeList<Expression> distinct = new NodeList<>();
		distinct.add(new ColumnReference("Name"));
		NodeList<Expression> count = new NodeList<>();
		count.add(new FunctionColumn("DISTINCT", null, distinct));
		SelectStatement select = new SelectStatement(null);
		select.getExpressions().add(new FunctionColumn("COUNT", "n", count));
		select.getTables().add(TableNode.builder(null, null, "Contacts").build());
		System.out.println("before: " + select);
		new CountDistinctVisitor(null, null).handle(select, null, null);
		System.out.println("after:  " + select);

		ZohoBooksStub stub = new ZohoBooksStub().start();
		try {
			stub.addOrganization("600", "Acme Books");
			stub.acceptToken("token");
			stub.seed("invoices", Map.of("invoice_id", "1", "customer_id", "5", "total", 10.5),
					Map.of("invoice_id", "2", "customer_id", "7", "total", 20));
			EndpointResolver.baseUrl = stub.baseUrl();
			BooksConnection connection = new BooksConnection(Map.of("OAuthAccessToken", "token", "OrganizationId", "600"));

			TableInfo invoices = ProviderHelper.getTableInfo(connection.getClient(), "Invoices", true);
			Condition criteria = new Condition("=", new ColumnReference("CustomerId"), new LiteralNode(new SqlToken(TokenType.STRING, "5")));
			ApiQueryFormatter formatter = new ApiQueryFormatter();
			formatter.setTable(invoices);
			formatter.setOrganizationId("600");
			formatter.setStatement(new StatementInfo(OperationType.SELECT, "Invoices", Map.of(), criteria));
			formatter.formatCriteria(criteria, null, false);
			System.out.println("request URL: " + formatter.toQueryString());

			SelectStatement all = new SelectStatement(null);
			all.setTarget(TableName.of(null, null, "Invoices"));
			OperationContext operation = new OperationContext(connection);
			operation.setObject("statement", new StatementInfo(all));
			ReportPager pager = new ReportPager();
			pager.initialize(operation);
			List<DataRow> rows = pager.executeSelect();
			for (DataRow row : rows) {
				System.out.println("row: " + row.getFields());
			}
		} finally {
			stub.close();
		}
	}
}
