package MiveRo;

import java.util.ArrayList;
import java.util.List;

/**
 * Minimises a WHERE clause: flattens AND/OR, drops 1=1 from AND (an OR holding it is true), drops repeated terms.
 * A criteria that ends as 1=1 is removed.
 */
final class CriteriaOptimizer {
	private final boolean caseSensitive;

	CriteriaOptimizer(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	void optimize(CriteriaContext c) throws Exception {
		Expression e = minimize(c.getCriteria());
		c.setCriteria(e instanceof TrueCondition ? null : e);
	}

	private Expression minimize(Expression e) {
		if (!(e instanceof Condition)) {
			return e;
		}
		String op = ((Condition) e).getOperator();
		if (!op.equals("AND") && !op.equals("OR")) {
			return e;
		}
		List<Expression> terms = new ArrayList<>();
		for (Expression o : ((Condition) e).getOperands()) {
			o = minimize(o);
			if (o instanceof Condition && ((Condition) o).getOperator().equals(op)) {
				terms.addAll(((Condition) o).getOperands());
			} else {
				terms.add(o);
			}
		}
		List<Expression> kept = new ArrayList<>();
		for (Expression o : terms) {
			if (o instanceof TrueCondition) {
				if (op.equals("OR")) {
					return o;
				}
			} else if (kept.stream().noneMatch(k -> same(k, o))) {
				kept.add(o);
			}
		}
		if (kept.isEmpty()) {
			return new TrueCondition();
		}
		return kept.size() == 1 ? kept.get(0) : new Condition(op, kept.toArray(new Expression[0]));
	}

	/** Equal by structure; names ignore case, string literals only when not case-sensitive. */
	private boolean same(Expression a, Expression b) {
		if (a.getClass() != b.getClass()) {
			return false;
		}
		if (a instanceof LiteralNode) {
			SqlToken x = ((LiteralNode) a).getToken(), y = ((LiteralNode) b).getToken();
			return x.type == y.type && StringUtil.isEqual(x.text, y.text, !caseSensitive || x.type != TokenType.STRING);
		}
		if (a instanceof SubQuery) {
			return a.toString().equals(b.toString());
		}
		if (a instanceof Condition && !((Condition) a).getOperator().equals(((Condition) b).getOperator())
				|| a instanceof SelectItem && !StringUtil.isEqual(((SelectItem) a).getName(), ((SelectItem) b).getName())) {
			return false;
		}
		NodeList<Expression> x = a.getChildren(), y = b.getChildren();
		if (x.size() != y.size()) {
			return false;
		}
		for (int i = 0; i < x.size(); i++) {
			if (!same(x.get(i), y.get(i))) {
				return false;
			}
		}
		return true;
	}
}
