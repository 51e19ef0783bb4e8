package MiveRo;

import java.net.Socket;

public class ConnectionHandler extends SocketConnection implements ConnectionEvents, Cloneable {

	private ConnectionProtocol protocol = null;
	private int pendingFlags = 0; 
	protected boolean active = false;
	protected String ownerId = null;
	private byte[] buffer = ConnectionHandler.DEFAULT_BUFFER;
	
	/**
	 * ownerId is the key passed with every protocol callback and send below.
	 */
	ConnectionHandler(ConnectionProtocol prot, Socket sock, Object owner, String agentInfo) { 
		super(null, sock, owner); 
		this.protocol = prot;
		this.ownerId = agentInfo;
	}
	
	/**
	 * used for logging operations
	 * @param  string
	 */
	public void logMessage(String string){
		// Messages are dropped without error when no session log is current.
		if(SessionLog.current() != null){
			SessionLog.current().write(string);
		}
		
	}

	/**
	 * Returns the current session name, or "*" when there is no session log
	 */
	public String currentSessionName(){
		if(SessionLog.current() != null){
			return SessionLog.current().getSessionName();
		}
		return "*";
		
	}

	/**
	 * Set this Connection Active status (true/false)
	 */
	@Override
	public void setActive(boolean flag) {
		this.active = flag;
	}

	/**
	 * Get this Connection "Active" status
	 */
	@Override
	public boolean isActive() {
		return this.active;
	}

	public String getOwnerId() {
		return ownerId;
	}
	
	/**
	 * callback - fired by SocketConnection when a client has connected
	 */
	@Override
	public void onConnected() {
		// Only secure connections arm the one-time skip checked in onDataReceived; plain
		// connections start at 0, so none of their packets are dropped.
		pendingFlags = (isSecure()) ? 16 : 0;
	}

	/**
	 * callback - fired by SocketConnection when a connection is closing
	 * @param error - the error code
	 * @param reason - the reason text
	 */
	@Override
	public void onClosing(int error, String reason) {
		protocol.connectionClosing(ownerId, error, reason);
	}

	/**
	 * callback - fired by SocketConnection when this connection is closed by the Client
	 */
	@Override
	public void onClosed() {
		protocol.connectionClosed(ownerId);
	}

	/**
	 * callback - fired by SocketConnection when this connection receives data
	 */
	@Override
	public void onDataReceived(byte[] bytes, boolean async) {
		// While armed, a packet of at least four bytes starting 0x14 0 0 12 is discarded. Shorter
		// or different packets go to the protocol. The flag clears on either path, so only the
		// first packet after connecting can ever be skipped.
		if(pendingFlags > 0 && bytes.length >= 4 && ((bytes[0] == 0x14) && 
				(bytes[1] == 0) && (bytes[2] == 0) && (bytes[3] == 12))) {
			
			pendingFlags = 0; // skip this packet once after connecting
		} else {
			pendingFlags = 0;
			protocol.dataReceived(ownerId, bytes, async); 
		} 
	}
	
	@Override
	public void onError(int errCode, String message) {
		protocol.errorOccurred(ownerId, errCode, message);
	}

	@Override
	public void onWarning(int errCode, String message) {
		protocol.warningOccurred(ownerId, errCode, message);
	}

	/**
	 * See SocketConnection.sendDataWithHeader(...)
	 * 
	 * @param data
	 * @param resultSetName
	 * @param tableName
	 * @param parseClause
	 * @param binaries
	 */
	@Override
	public void sendDataWithHeader(byte[] data, String resultSetName, String tableName, String parseClause, boolean[] binaries) {
		protocol.sendDataWithHeader(ownerId, data, resultSetName, tableName, parseClause, binaries);
	}

	/**
	 * See SocketConnection.sendControlMessage(...)
	 * 
	 * @param string
	 */
	@Override
	public void sendControlMessage(String string) {
		protocol.sendControlMessage(ownerId, string);
	}
	
	/**
	 * See SocketConnection.sendKeyedDataWithHeader(...)
	 * 
	 * @param dataKey
	 * @param data
	 * @param resultSetName
	 * @param tableName
	 * @param parseClause
	 * @param binaries
	 */
	@Override
	public void sendKeyedDataWithHeader(String dataKey, byte[] data, String resultSetName, String tableName, String parseClause, boolean[] binaries) {
		protocol.sendKeyedDataWithHeader(ownerId, dataKey, data, resultSetName, tableName, parseClause, binaries);
	}

	/**
	 * See SocketConnection.sendDataFilePrepare(...)
	 * 
	 * @param result
	 * @param dataKey
	 */
	@Override
	public void sendDataFilePrepare(String result, String dataKey) {
		protocol.sendControlMessage(ownerId, dataKey);
	}

	/**
	 * See SocketConnection.sendDataFileHeader(...)
	 * 
	 * @param result
	 * @param dataKey
	 */
	@Override
	public void sendDataFileHeader(String result, String dataKey, String resultSetName,
			int[] datasize, String[] parseClause,
			String[] parseDef, String[] withFlags) {
		
		protocol.sendDataFileHeader(ownerId, dataKey, resultSetName, datasize, parseClause, parseDef, withFlags);
	}

	@Override
	public Object clone() {
		// Although the class implements Cloneable, cloning always throws ComponentException 702.
		throw new ComponentException(702, "Clone is not supported by Connection.");
	}
}
