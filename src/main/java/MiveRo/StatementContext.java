package MiveRo;

import java.util.List;

/**
 * The statements of a prepared batch, run one after another with the same parameters.
 */
public class StatementContext {
	private final List<CompiledStatement> statements;
	private final QueryParameters parameters;
	private int index;
	private boolean closed;

	public StatementContext(List<CompiledStatement> statements, QueryParameters parameters) {
		this.statements = statements;
		this.parameters = parameters;
	}

	public CompiledStatement getCurrentStatement() {
		return closed || index >= statements.size() ? null : statements.get(index);
	}

	public boolean nextStatement() {
		return !closed && ++index < statements.size();
	}

	public boolean isClosed() {
		return closed;
	}

	public QueryParameters getParameters() {
		return parameters;
	}

	public void close() throws Exception {
		if (closed) {
			return;
		}
		closed = true;
		for (CompiledStatement s : statements) {
			s.close();
		}
	}
}
