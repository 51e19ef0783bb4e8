package MiveRo;

/**
 * The context a scalar function is evaluated in. The functions only pass it along.
 */
public class EvaluationContext {
}
