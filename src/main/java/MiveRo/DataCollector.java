package MiveRo;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Collects a record and its nested records field by field into nodes: nested records and lists go
 * to the child nodes, nulls to the extra nodes, other values to the leaf nodes. Each record is
 * reported with its scalar fields as JSON, then the block with the number of records.
 */
public abstract class DataCollector<I extends CollectorInput, O, N extends RecordNode> implements CollectorListener {
	protected final Object parent;
	protected final Object node;
	protected final int depth;

	protected DataCollector(Object parent, Object node, int depth) {
		this.parent = parent;
		this.node = node;
		this.depth = depth;
	}

	protected abstract N createNode();

	protected abstract Vector getChildNodes();

	protected abstract Vector getLeafNodes();

	protected abstract Vector getExtraNodes();

	@Override
	public void onBlockEvent(int dataStatus, int protoCode, boolean[] statusList) {
	}

	@Override
	public void onRecordEvent(int dataStatus, String tableName, String parentTableName, long parentRecordId,
			String tableId, String jsonRec, String uID) {
	}

	/**
	 * @return the number of records collected
	 */
	public int collect(I input) {
		int count = collect(input, null, -1);
		onBlockEvent(0, count, new boolean[1]);
		return count;
	}

	@SuppressWarnings("unchecked")
	private int collect(CollectorInput input, String parentTable, long parentId) {
		Map<String, Object> scalars = new LinkedHashMap<>();
		for (Map.Entry<String, Object> field : input.getFields().entrySet()) {
			N n = createNode();
			n.name = field.getKey();
			n.value = field.getValue();
			n.tableName = input.getTable();
			n.parentId = input.getId();
			if (n.value instanceof CollectorInput || n.value instanceof List) {
				getChildNodes().add(n);
			} else if (n.value == null) {
				getExtraNodes().add(n);
			} else {
				getLeafNodes().add(n);
				scalars.put(n.name, n.value);
			}
		}
		String json;
		try {
			json = new ObjectMapper().writeValueAsString(scalars);
		} catch (JsonProcessingException ex) {
			throw new ComponentException(ex);
		}
		onRecordEvent(0, input.getTable(), parentTable, parentId, input.getTable() + "#" + input.getId(), json,
				input.getTable() + ":" + input.getId());
		int count = 1;
		for (Object value : input.getFields().values()) {
			for (Object child : value instanceof List ? (List<?>) value : Collections.singletonList(value)) {
				if (child instanceof CollectorInput) {
					count += collect((CollectorInput) child, input.getTable(), input.getId());
				}
			}
		}
		return count;
	}
}
