package MiveRo;

public interface SqlVisitor {
	void visit(SqlElement node) throws Exception;
}
