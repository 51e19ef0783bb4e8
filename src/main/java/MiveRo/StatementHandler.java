package MiveRo;

public interface StatementHandler {

	void handle(StatementContext ctx, ParsedStatement parsedStatement, ResultHandler resultHandler) throws Exception;

}
