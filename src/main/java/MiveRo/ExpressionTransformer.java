package MiveRo;

/**
 * Rewrites an expression bottom-up through a resolver; an unchanged expression is returned as the same instance.
 */
final class ExpressionTransformer {
	private ExpressionTransformer() {
	}

	static Expression transform(Expression e, SqlElement parent, ExpressionResolver resolver) {
		if (e instanceof FunctionColumn) {
			FunctionColumn f = (FunctionColumn) e;
			NodeList<Expression> args = new NodeList<>();
			boolean changed = false;
			for (Expression a : f.getArguments()) {
				Expression t = transform(a, f, resolver);
				changed |= t != a;
				args.add(t);
			}
			if (changed) {
				e = new FunctionColumn(f.getName(), f.getAlias(), args);
			}
		}
		return resolver.resolve(e);
	}
}
