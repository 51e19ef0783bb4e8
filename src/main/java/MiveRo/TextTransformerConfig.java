package MiveRo;

/**
 * The caller's listener of a TextTransformer; nothing is called on it.
 */
public interface TextTransformerConfig {
}
