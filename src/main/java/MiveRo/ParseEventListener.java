/*
 * Receives parse events through one callback per event shape: text, tagged values, flag arrays,
 * start and end markers by type, offset-based ranges and data chunks, binary records, and indexed
 * entries with size and version fields.
 */
package MiveRo;

public interface ParseEventListener {
	 	void onText(String chars);

	    void onPair(String tag, String text);
	
	    void onFlagged(int flags, int errorCode, boolean[] flagStates);
	
	    void onTriple(int tag, String text, String qualifier);
	
	    void onNamedStart(int tag, String name);
	    
		void onRange(int type, long offset, long size, int flags);
	     
		void onBinaryRecord(byte[] data, String typeName, String elemName, String id, boolean[] flags);
	
		void onStart(int type);
		
		void onEnd(int type);
		
		void onData(int type, long offset, int size, byte[] data);

		void onObjectEntry(int index, String name, String lastModified, long size, String etag, String owner, String versionId);
	

}
