package MiveRo;

/**
 * One field of a collected record.
 */
public class RecordNode {
	public String name;
	public Object value;
	public String tableName;
	public long parentId;
}
