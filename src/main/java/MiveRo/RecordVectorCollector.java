/*
 * Holds child, leaf and extra records of one record node in vectors, handing the base collector
 * RecordNode instances. Block and record events go to the parent object when it is a
 * CollectorListener, and are dropped otherwise.
 */
package MiveRo;

import java.util.Vector;

/**
 * RecordVectorCollector class collects data for child elements and stores them in vectors.
 */
public class RecordVectorCollector extends DataCollector<CollectorInput, Object, RecordNode>{

	private Vector childNodes = new Vector();
	private Vector leafNodes = new Vector();
	private Vector extraNodes = new Vector();
	private CollectorListener parentListener=null;
	
	public RecordVectorCollector(Object parentObject, Object objectNode) {
		super(parentObject, objectNode, 0);
		if(parentObject instanceof CollectorListener)
			parentListener=(CollectorListener) parentObject;
	}
	
    @Override
    protected RecordNode createNode() {
        return new RecordNode();
    }

	@Override
	protected Vector getChildNodes() {
		// Each vector is recreated if found null, so the getters never return null.
		if(childNodes == null){
			childNodes = new Vector();
		}
		return childNodes;
	}

	@Override
	protected Vector getLeafNodes() {
		if(leafNodes == null){
			leafNodes = new Vector();
		}
		return leafNodes;
	}

	@Override
	protected Vector getExtraNodes() {
		if(extraNodes == null){
			extraNodes = new Vector();
		}
		return extraNodes;
	}

	@Override
	public void onBlockEvent(int dataStatus, int protoCode,	boolean[] statusList) {
		// Without a listening parent, events are silently ignored.
		if(parentListener!=null)
			parentListener.onBlockEvent(dataStatus, protoCode, statusList);
	}

	@Override
	public void onRecordEvent(int dataStatus, String tableName, String parentTableName, long parentRecordId, String tableId, String jsonRec, String uID) {
		if(parentListener!=null)
			parentListener.onRecordEvent(dataStatus, tableName, parentTableName, parentRecordId, tableId, jsonRec, uID);
	}
	
	}
