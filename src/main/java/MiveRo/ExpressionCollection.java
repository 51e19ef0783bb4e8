package MiveRo;

public abstract class ExpressionCollection {
}
