package MiveRo;

import java.util.ArrayList;

/**
 * The values of a statement's ? parameters, in order.
 */
public class QueryParameters extends ArrayList<String> {
}
