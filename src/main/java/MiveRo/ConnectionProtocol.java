package MiveRo;

/**
 * The caller's side of a ConnectionHandler: each call names the connection by its owner id.
 */
public interface ConnectionProtocol {
	void connectionClosing(String ownerId, int error, String reason);

	void connectionClosed(String ownerId);

	void dataReceived(String ownerId, byte[] bytes, boolean async);

	void errorOccurred(String ownerId, int errCode, String message);

	void warningOccurred(String ownerId, int errCode, String message);

	void sendDataWithHeader(String ownerId, byte[] data, String resultSetName, String tableName, String parseClause, boolean[] binaries);

	void sendKeyedDataWithHeader(String ownerId, String dataKey, byte[] data, String resultSetName, String tableName, String parseClause, boolean[] binaries);

	void sendControlMessage(String ownerId, String message);

	void sendDataFileHeader(String ownerId, String dataKey, String resultSetName, int[] datasize, String[] parseClause, String[] parseDef, String[] withFlags);
}
