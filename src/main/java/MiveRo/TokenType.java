package MiveRo;

public enum TokenType {
	IDENTIFIER, STRING, NUMBER, SYMBOL, END
}
