package MiveRo;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
 * A list of nodes; prints its items separated by ", ".
 */
public class NodeList<T> extends ArrayList<T> {
	@Override
	public String toString() {
		return stream().map(String::valueOf).collect(Collectors.joining(", "));
	}
}
