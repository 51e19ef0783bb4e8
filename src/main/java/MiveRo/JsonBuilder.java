package MiveRo;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Builds a JSON document from "/"-separated paths ("/json/a", "json[0]/b", "x/tags[1]"); the leading "/" is
 * optional. The first segment names the root, whose value toString() gives ("" while nothing was put).
 */
public class JsonBuilder {
	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final JsonNodeFactory NODES = JsonNodeFactory.instance;
	private final ObjectNode top = NODES.objectNode();

	public void put(String path, String value, JsonType type) throws DriverException {
		JsonNode node;
		try {
			if (value == null) {
				node = NODES.nullNode();
			} else if (type == JsonType.RAW) {
				node = MAPPER.readTree(value.isEmpty() ? "null" : value);
			} else if (type == JsonType.NUMBER) {
				node = isNumber(value) ? NODES.numberNode(new java.math.BigDecimal(value.trim())) : NODES.textNode(value);
			} else if (type == JsonType.BOOLEAN) {
				node = NODES.booleanNode(StringUtil.toBoolean(value, false));
			} else {
				node = NODES.textNode(value);
			}
		} catch (Exception e) {
			throw ErrorFactory.wrap(e);
		}
		place(path, node);
	}

	public void set(String path, String value, JsonValueType type) {
		boolean bare = value != null && (isNumber(value) || value.equals("true") || value.equals("false"));
		place(path, value == null ? NODES.nullNode() : bare ? (value.startsWith("t") || value.startsWith("f")
				? NODES.booleanNode(Boolean.parseBoolean(value)) : NODES.numberNode(new java.math.BigDecimal(value.trim()))) : NODES.textNode(value));
	}

	private static boolean isNumber(String s) {
		return s.trim().matches("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?");
	}

	private void place(String path, JsonNode value) {
		String[] segments = (path.startsWith("/") ? path.substring(1) : path).split("/");
		JsonNode parent = top;
		for (int s = 0; s < segments.length; s++) {
			String name = segments[s];
			int index = -1;
			int bracket = name.indexOf('[');
			if (bracket >= 0) {
				index = Integer.parseInt(name.substring(bracket + 1, name.indexOf(']')));
				name = name.substring(0, bracket);
			}
			boolean last = s == segments.length - 1;
			ObjectNode holder = (ObjectNode) parent;
			if (index < 0) {
				if (last) {
					holder.set(name, value);
				} else {
					parent = holder.get(name) instanceof ObjectNode ? holder.get(name) : holder.putObject(name);
				}
				continue;
			}
			ArrayNode array = holder.get(name) instanceof ArrayNode ? (ArrayNode) holder.get(name) : holder.putArray(name);
			while (array.size() <= index) {
				array.add(last ? NODES.nullNode() : NODES.objectNode());
			}
			if (last) {
				array.set(index, value);
			} else {
				if (!(array.get(index) instanceof ObjectNode)) {
					array.set(index, NODES.objectNode());
				}
				parent = array.get(index);
			}
		}
	}

	@Override
	public String toString() {
		return top.isEmpty() ? "" : top.elements().next().toString();
	}
}
