package MiveRo;

/**
 * The schema a rule's tables come from.
 */
public class InfoSchema {
}
