package MiveRo;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;

/**
 * One accepted socket: start() reads it on a daemon thread and reports its life to the connection's events.
 */
public abstract class SocketConnection implements PacketSource {
	protected static final byte[] DEFAULT_BUFFER = SystemInfo.EMPTY_BYTES;

	private final ConnectionEvents events;
	private final Socket socket;
	protected final Object owner;
	private volatile boolean closedLocally;

	/**
	 * @param events where the events go; null sends them to this connection itself
	 */
	protected SocketConnection(ConnectionEvents events, Socket socket, Object owner) {
		this.events = events != null ? events : (ConnectionEvents) this;
		this.socket = socket;
		this.owner = owner;
	}

	public boolean isSecure() {
		return socket instanceof SSLSocket;
	}

	public abstract void setActive(boolean flag);

	public abstract boolean isActive();

	public abstract void sendDataWithHeader(byte[] data, String resultSetName, String tableName, String parseClause, boolean[] binaries);

	public abstract void sendControlMessage(String string);

	public abstract void sendKeyedDataWithHeader(String dataKey, byte[] data, String resultSetName, String tableName, String parseClause, boolean[] binaries);

	public abstract void sendDataFilePrepare(String result, String dataKey);

	public abstract void sendDataFileHeader(String result, String dataKey, String resultSetName, int[] datasize, String[] parseClause, String[] parseDef, String[] withFlags);

	public void start() {
		setActive(true);
		events.onConnected();
		Thread reader = new Thread(this::read, "connection-reader");
		reader.setDaemon(true);
		reader.start();
	}

	public void close() throws IOException {
		closedLocally = true;
		socket.close();
	}

	private void read() {
		int code = 0;
		String reason = null;
		byte[] buf = new byte[8192];
		try {
			InputStream in = socket.getInputStream();
			for (int n; (n = in.read(buf)) != -1;) {
				events.onDataReceived(Arrays.copyOf(buf, n), true);
			}
		} catch (IOException | RuntimeException e) {
			if (!closedLocally) {
				code = 1;
				reason = String.valueOf(e.getMessage());
				events.onError(code, reason);
			}
		}
		if (code == 0) {
			reason = closedLocally ? "Connection closed." : "Connection closed by peer.";
		}
		events.onClosing(code, reason);
		try {
			socket.close();
		} catch (IOException e) {
		}
		setActive(false);
		events.onClosed();
	}
}
