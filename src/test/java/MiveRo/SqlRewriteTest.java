package MiveRo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class SqlRewriteTest {
	static ColumnReference col(String name) {
		return new ColumnReference(name);
	}

	static LiteralNode str(String text) {
		return new LiteralNode(new SqlToken(TokenType.STRING, text));
	}

	static LiteralNode num(String text) {
		return new LiteralNode(new SqlToken(TokenType.NUMBER, text));
	}

	static Condition eq(Expression a, Expression b) {
		return new Condition("=", a, b);
	}

	static FunctionColumn fn(String name, String alias, Expression... args) {
		NodeList<Expression> list = new NodeList<>();
		list.addAll(List.of(args));
		return new FunctionColumn(name, alias, list);
	}

	static TableNode table(String name) {
		return TableNode.builder(null, null, name).build();
	}

	static SelectStatement select(Expression item, TableNode... tables) {
		SelectStatement s = new SelectStatement(null);
		if (item != null) {
			s.getExpressions().add(item);
		}
		s.getTables().addAll(List.of(tables));
		return s;
	}

	/** SELECT * FROM A, B, C WHERE A.id = B.aid, rewritten with the given join type. */
	static SelectStatement commaJoin(JoinType type) throws Exception {
		return commaJoin(type, null);
	}

	static SelectStatement commaJoin(JoinType type, Expression item) throws Exception {
		SelectStatement s = select(item, table("A"), table("B"), table("C"));
		s.setCriteria(eq(col("A.id"), col("B.aid")));
		new OuterJoinRewriter(null, null, type).handle(s, null, null);
		return s;
	}

	/** A JOIN (B JOIN C ON B.id = C.bid) ON A.id = B.aid */
	static TableNode nestedInner() {
		TableNode b = table("B");
		JoinFactory.join(b, table("C"), null, eq(col("B.id"), col("C.bid")), null, null);
		return JoinFactory.join(table("A"), TableNode.builder(null, null, null).child(b).build(), null,
				eq(col("A.id"), col("B.aid")), null, null);
	}

	@Nested
	class Handlers {
		@Test
		void chainCollectsErrorAndRunsNext() throws Exception {
			List<Exception> errors = new ArrayList<>();
			SelectStatement s = commaJoin(JoinType.LEFT, fn("COUNT", null, fn("DISTINCT", null, col("x"))));
			new NormalizingVisitor(new CountDistinctVisitor(null, errors), errors).handleWithFallback(null, s, null);
			assertEquals(1, errors.size());
			assertEquals("Normalization is not supported for the SQL statement "
					+ "'SELECT COUNT(DISTINCT x) FROM A LEFT JOIN (B LEFT JOIN C ON 1=1) ON 1=1 WHERE A.id = B.aid'.", errors.get(0).getMessage());
			assertEquals("Normalization No Support Exception",
					((DriverException) errors.get(0)).getErrorInfo().getProperty("exception.code"));
			assertEquals("SELECT COUNT_DISTINCT(x) FROM A LEFT JOIN (B LEFT JOIN C ON 1=1) ON 1=1 WHERE A.id = B.aid",
					s.toString());
		}

		@Test
		void chainStopsOnlyOnFatalError() {
			List<String> ran = new ArrayList<>();
			class Step extends ChainedStatementHandler {
				final Exception failure;

				Step(ChainedStatementHandler next, List<Exception> errors, Exception failure) {
					super(next, errors);
					this.failure = failure;
				}

				@Override
				public void handle(SqlStatement s, QueryContext c, StatementExpander x) throws Exception {
					ran.add(String.valueOf(failure));
					if (failure != null) {
						throw failure;
					}
				}
			}
			List<Exception> errors = new ArrayList<>();
			new Step(new Step(null, errors, null), errors, new InterruptedException()).handleWithFallback(null, null, null);
			assertEquals(1, ran.size());
			assertEquals(1, errors.size());
			ran.clear();
			new Step(new Step(null, null, null), null, new IllegalStateException()).handleWithFallback(null, null, null);
			assertEquals(List.of("java.lang.IllegalStateException", "null"), ran);
		}

		@Test
		void countDistinctBecomesOneFunction() throws Exception {
			SelectStatement s = select(fn("count", "n", fn("DISTINCT", null, col("Name"))), table("Contacts"));
			s.getExpressions().add(fn("COUNT", null, col("x")));
			s.getExpressions().add(fn("SUM", null, fn("DISTINCT", null, col("x"))));
			s.getExpressions().add(new Condition(">", col("Qty"), num("2")));
			new CountDistinctVisitor(null, null).handle(s, null, null);
			assertEquals("SELECT COUNT_DISTINCT(Name) AS n, COUNT(x), SUM(DISTINCT x), Qty > 2 FROM Contacts", s.toString());
		}

		@Test
		void countDistinctOnBothSidesAndInSubQueries() throws Exception {
			SelectStatement inner = select(fn("COUNT", null, fn("DISTINCT", null, col("y"))), table("B"));
			SelectStatement left = select(col("x"), table("A"));
			left.setCriteria(new Condition("IN", col("x"), new SubQuery(inner)));
			SelectStatement right = select(fn("COUNT", null, fn("DISTINCT", null, col("z"))), table("C"));
			CompoundQuery q = new CompoundQuery("UNION", left, right);
			new CountDistinctVisitor(null, null).handle(q, null, null);
			assertEquals("SELECT x FROM A WHERE x IN (SELECT COUNT_DISTINCT(y) FROM B) UNION SELECT COUNT_DISTINCT(z) FROM C",
					q.toString());
		}

		@Test
		void commaListBecomesJoins() throws Exception {
			assertEquals("SELECT * FROM A LEFT JOIN (B LEFT JOIN C ON 1=1) ON 1=1 WHERE A.id = B.aid",
					commaJoin(JoinType.LEFT).toString());
			assertEquals("SELECT * FROM A JOIN B ON 1=1 JOIN C ON 1=1 WHERE A.id = B.aid", commaJoin(JoinType.INNER).toString());
			SelectStatement one = select(null, table("A"));
			new OuterJoinRewriter(null, null, JoinType.LEFT).handle(one, null, null);
			assertEquals("SELECT * FROM A", one.toString());
		}

		@Test
		void nestedTablesBecomeOneChain() throws Exception {
			SelectStatement s = select(null, nestedInner());
			new NormalizingVisitor(null, null).handle(s, null, null);
			assertEquals("SELECT * FROM A JOIN B ON A.id = B.aid JOIN C ON B.id = C.bid", s.toString());

			TableNode ab = JoinFactory.join(table("A"), table("B"), null, eq(col("A.id"), col("B.aid")), null, null);
			s = select(null, TableNode.builder(null, null, null).child(ab).alias("x").build());
			assertEquals("SELECT * FROM (A JOIN B ON A.id = B.aid) AS x", s.toString());
			new NormalizingVisitor(null, null).handle(s, null, null);
			assertEquals("SELECT * FROM A AS x JOIN B ON A.id = B.aid", s.toString());

			s = select(null, JoinFactory.join(table("A"), table("B"), JoinType.LEFT, null, null, null));
			new NormalizingVisitor(null, null).handle(s, null, null);
			assertEquals("SELECT * FROM A LEFT JOIN B ON 1=1", s.toString());
		}

		@Test
		void selectListRewrittenThroughResolver() throws Exception {
			ColumnReference id = col("Id");
			SelectStatement s = select(fn("lcase", "n", col("Name")), table("T"));
			s.getExpressions().add(id);
			new ExpressionRewriter(null, null).handle(s, null, null);
			assertEquals("SELECT LOWER(Name) AS n, Id FROM T", s.toString());
			assertSame(id, s.getExpressions().get(1));
		}
	}

	@Test
	void joinTrueConditionBecomesOne() throws Exception {
		TableNode a = JoinFactory.join(table("A"), table("B"), null, null, null, null);
		JoinFactory.join(a, table("C"), JoinType.LEFT, null, null, null);
		JoinFactory.join(a, table("D"), null, eq(col("C.id"), col("D.id")), null, null);
		new JoinVisitor(null, null).visit(new JoinList(a.getJoin(), new JoinClause(null)), null, null);
		assertEquals("A JOIN B ON 1 LEFT JOIN C ON 1 JOIN D ON C.id = D.id", a.toString());
		assertFalse(a.getJoin().hasConditions());
		assertTrue(a.getJoin().getTable().getJoin().getTable().getJoin().hasConditions());
	}

	@Nested
	class Rules {
		List<Exception> errors = new ArrayList<>();

		SelectStatement where(Expression criteria) {
			SelectStatement s = select(col("x"), table("T"));
			s.setCriteria(criteria);
			return s;
		}

		@Test
		void criteriaChecker() {
			StatementExpander x = new StatementExpander(new CriteriaChecker(null, errors));
			x.expand(where(new Condition(">", fn("COUNT", null, col("x")), num("1"))));
			x.expand(where(new Condition("AND", col("a"), eq(col("b"), num("1")))));
			x.expand(where(new Condition("IN", col("x"), new SubQuery(select(fn("MAX", null, col("y")), table("B"))))));
			assertEquals(List.of("Aggregate functions are not allowed in the WHERE clause: COUNT(x)",
					"The criteria a is not a condition."), errors.stream().map(Exception::getMessage).toList());
		}

		@Test
		void nestedJoinVisitorReportsSelects() throws Exception {
			StatementExpander x = new StatementExpander(new NestedJoinVisitor(null, errors));
			x.expand(commaJoin(JoinType.LEFT));
			x.expand(new CompoundQuery("UNION", select(null, nestedInner()), select(null, table("A"))));
			assertEquals(List.of("Nested joins are not supported: A LEFT JOIN (B LEFT JOIN C ON 1=1) ON 1=1"),
					errors.stream().map(Exception::getMessage).toList());
		}

		String minimize(Expression criteria, String mode) {
			EngineSettings cfg = new EngineSettings();
			cfg.setProperty("QueryEngineMode", mode);
			SelectStatement s = where(criteria);
			new StatementExpander(new MinimizeCriteriaVisitor(null, cfg, errors)).expand(s);
			return s.toString();
		}

		@Test
		void minimizeHonoursCaseSensitivity() {
			Condition c = new Condition("AND", new Condition("AND", eq(col("Name"), str("Bob")), new TrueCondition()),
					eq(col("name"), str("bob")));
			assertEquals("SELECT x FROM T WHERE (Name = 'Bob' AND 1=1) AND name = 'bob'", where(c).toString());
			assertEquals("SELECT x FROM T WHERE Name = 'Bob'", minimize(c, null));
			assertEquals("SELECT x FROM T WHERE Name = 'Bob' AND name = 'bob'", minimize(c, "CaseSensitive"));
		}

		@Test
		void minimizeDropsAlwaysTrueCriteria() {
			assertEquals("SELECT x FROM T", minimize(new TrueCondition(), null));
			assertEquals("SELECT x FROM T", minimize(new Condition("OR", eq(col("a"), col("b")), new TrueCondition()), null));
		}

		@Test
		void minimizeCoversBothSidesOfUnion() {
			SelectStatement l = where(new Condition("AND", new TrueCondition(), eq(col("a"), num("1"))));
			SelectStatement r = where(new TrueCondition());
			new StatementExpander(new MinimizeCriteriaVisitor(null, null, errors)).expand(new CompoundQuery("UNION", l, r));
			assertEquals("SELECT x FROM T WHERE a = 1 UNION SELECT x FROM T", l + " UNION " + r);
		}

		@Test
		void subQueryRuleMinimizesInnerQuery() {
			SelectStatement inner = select(col("y"), table("b"));
			inner.setCriteria(new Condition("AND", new TrueCondition(), new Condition(">", col("y"), num("2"))));
			SelectStatement s = where(new Condition("IN", col("x"), new SubQuery(inner)));
			new StatementExpander(new CriteriaWithSubQueryRule(null, errors), new MinimizeCriteriaVisitor(null, null, errors))
					.expand(s);
			assertEquals("SELECT x FROM T WHERE x IN (SELECT y FROM b WHERE y > 2)", s.toString());
			assertTrue(errors.isEmpty());
		}
	}

	@Test
	void tableScanCopiesMatchingRows() {
		ExecutionContext ec = new ExecutionContext();
		TableScanFilter f = new TableScanFilter(ec, null, new TableInfo("Invoices", "TABLE"));
		TargetRow target = new TargetRow();
		assertTrue(f.apply(new SourceRow("invoices", Map.of("Id", 1)), target));
		assertFalse(f.apply(new SourceRow("Bills", Map.of("Id", 2)), target));
		assertEquals(1, target.getValue("Id"));
		assertEquals(1, target.size());
		assertEquals(1, ec.getRowCount());
	}

	@Nested
	class CreateUser {
		CreateUserStatement parse(String sql) throws Exception {
			SqlParser p = new SqlParser(sql);
			p.expect("CREATE");
			return new CreateUserStatement(p);
		}

		@Test
		void parsesAndPrintsMasked() throws Exception {
			CreateUserStatement s = parse("CREATE USER IF NOT EXISTS bob@'localhost' IDENTIFIED BY 'pw'");
			assertEquals("bob", s.getUserName());
			assertTrue(s.getIfNotExists());
			CreateUserSqlBuilder b = new CreateUserSqlBuilder();
			b.setTarget((CreateUserStatement) s.clone());
			assertEquals("CREATE USER IF NOT EXISTS bob IDENTIFIED BY '*****'", b.toSql());
			b.setTarget(parse("create user 'al''s' IDENTIFIED BY 'x'"));
			assertEquals("CREATE USER al's IDENTIFIED BY '*****'", b.toSql());
		}

		@Test
		void parserErrors() {
			assertEquals("Unknown token  encountered during parsing at position 11",
					assertThrows(DriverException.class, () -> parse("CREATE USER")).getMessage());
			assertEquals("Expected IDENTIFIED but found BY at position 16",
					assertThrows(DriverException.class, () -> parse("CREATE USER bob BY 'x'")).getMessage());
		}
	}

	@Test
	void smallHolders() throws Exception {
		Expression a = col("a"), b = col("b");
		ExpressionList list = new ExpressionList(new Expression[] { a, b });
		assertSame(b, list.getItem(1));
		for (int i : new int[] { -1, 2 }) {
			DriverException e = assertThrows(DriverException.class, () -> list.getItem(i));
			assertEquals(3, e.getCode());
			assertEquals("The index '" + i + "' is out of range.", e.getMessage());
		}

		ContextHolder h = new ContextHolder();
		h.globalContext = new ExecutionContext();
		h.localContext = new ExecutionContext();
		assertSame(h.globalContext, h.resolveContext("global"));
		assertSame(h.localContext, h.resolveContext(null));
		assertSame(h.localContext, h.resolveContext("LOCAL"));
	}

	@Nested
	class Cursor {
		List<String> log = new ArrayList<>();

		class Rows implements ResultCursor {
			final String name;

			Rows(String name) {
				this.name = name;
			}

			public boolean hasNext() {
				return true;
			}

			public boolean hasPrevious() {
				return false;
			}

			public boolean seek(int pos) {
				return false;
			}

			public void close() {
				log.add("close " + name);
			}

			public DataValue[] getRowValues() {
				return new DataValue[] { new DataValue(name) };
			}

			public Object getValue(int col) {
				return name;
			}

			public Object readCell(int row, int col) {
				return name;
			}

			public int getColumnCount() {
				return 1;
			}

			public int getRowIndex() {
				return 0;
			}

			public void setListener(CursorListener l) {
			}
		}

		CompiledStatement stmt(String name, boolean empty) {
			return new CompiledStatement() {
				boolean closed;

				public ResultCursor execute(QueryParameters p) {
					return empty ? null : new Rows(name);
				}

				public void close() {
					if (!closed) {
						log.add("close stmt " + name);
					}
					closed = true;
				}
			};
		}

		@Test
		void movesThroughStatements() throws Exception {
			CompiledStatement s1 = stmt("s1", false);
			StatementCursor c = new StatementCursor(new StatementContext(List.of(s1, stmt("s2", false)), new QueryParameters()),
					s1.execute(null));
			assertEquals("s1", c.getValue(0));
			assertTrue(c.advance());
			assertEquals("s2", c.getRowValues()[0].getValue());
			assertFalse(c.advance());
			c.close();
			assertEquals(List.of("close s1", "close stmt s1", "close s2", "close stmt s2", "close s2"), log);
		}

		@Test
		void emptyResultEndsAndMissingStatementFails() throws Exception {
			StatementCursor c = new StatementCursor(new StatementContext(List.of(stmt("s1", false), stmt("s2", true)), null), null);
			assertFalse(c.hasNext());
			assertNull(c.getRowValues());
			assertFalse(c.advance());
			List<CompiledStatement> gap = new ArrayList<>(List.of(stmt("s1", false)));
			gap.add(null);
			c = new StatementCursor(new StatementContext(gap, null), null);
			assertEquals("No statement to execute.", assertThrows(DriverException.class, c::advance).getMessage());
		}
	}
}
