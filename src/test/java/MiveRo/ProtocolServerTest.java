package MiveRo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class ProtocolServerTest {
	static final String ID = "conn-1";
	static final byte[] TLS_FINISHED = {20, 0, 0, 12};

	@AfterEach
	void clearLog() {
		SessionLog.setCurrent(null);
	}

	@Nested
	class Connection {
		final BlockingQueue<String> events = new LinkedBlockingQueue<>();
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		final ConnectionProtocol recorder = new ConnectionProtocol() {
			public void connectionClosing(String id, int error, String reason) {
				events.add("closing " + id + " " + error + " " + reason);
			}

			public void connectionClosed(String id) {
				events.add("closed " + id);
			}

			public void dataReceived(String id, byte[] bytes, boolean async) {
				received.writeBytes(bytes);
				events.add("data " + id + " " + async);
			}

			public void errorOccurred(String id, int code, String message) {
				events.add("error " + id + " " + code + " " + message);
			}

			public void warningOccurred(String id, int code, String message) {
				events.add("warning " + id + " " + code + " " + message);
			}

			public void sendDataWithHeader(String id, byte[] data, String rs, String table, String clause, boolean[] bin) {
				events.add("header " + id + " " + Arrays.toString(data) + " " + rs + " " + table + " " + clause + " " + Arrays.toString(bin));
			}

			public void sendKeyedDataWithHeader(String id, String key, byte[] data, String rs, String table, String clause, boolean[] bin) {
				events.add("keyed " + id + " " + key + " " + Arrays.toString(data));
			}

			public void sendControlMessage(String id, String message) {
				events.add("control " + id + " " + message);
			}

			public void sendDataFileHeader(String id, String key, String rs, int[] size, String[] clause, String[] def, String[] flags) {
				events.add("file " + id + " " + key + " " + rs + " " + Arrays.toString(size) + " " + Arrays.toString(clause) + " "
						+ Arrays.toString(def) + " " + Arrays.toString(flags));
			}
		};
		final ServerSocket server;
		final Socket client;
		final Socket accepted;

		Connection() throws IOException {
			server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			client = new Socket(server.getInetAddress(), server.getLocalPort());
			accepted = server.accept();
		}

		@AfterEach
		void disconnect() throws IOException {
			client.close();
			accepted.close();
			server.close();
		}

		String next() throws InterruptedException {
			String event = events.poll(5, TimeUnit.SECONDS);
			assertNotNull(event, "no event");
			return event;
		}

		@Test
		void servesBytesAndReportsPeerClose() throws Exception {
			ConnectionHandler h = new ConnectionHandler(recorder, accepted, null, ID);
			assertFalse(h.isSecure());
			h.start();
			assertTrue(h.isActive());
			byte[] sent = {5, 0, 0, 0, 3, 1, 2, 3, 4};
			client.getOutputStream().write(sent);
			do {
				assertEquals("data conn-1 true", next());
			} while (received.size() < sent.length);
			assertArrayEquals(sent, received.toByteArray());
			client.close();
			assertEquals("closing conn-1 0 Connection closed by peer.", next());
			assertEquals("closed conn-1", next());
			assertFalse(h.isActive());
			assertNull(events.poll(200, TimeUnit.MILLISECONDS));
		}

		@Test
		void localCloseReportsClosedWithoutError() throws Exception {
			ConnectionHandler h = new ConnectionHandler(recorder, accepted, null, ID);
			h.start();
			h.close();
			assertEquals("closing conn-1 0 Connection closed.", next());
			assertEquals("closed conn-1", next());
			assertFalse(h.isActive());
		}

		@Test
		void routesOutgoingCallsAndEventsToProtocol() throws Exception {
			ConnectionHandler h = new ConnectionHandler(recorder, accepted, null, ID);
			boolean[] bin = {true};
			h.sendControlMessage("hello");
			h.sendDataWithHeader(new byte[] {1}, "rs", "t", "pc", bin);
			h.sendKeyedDataWithHeader("k", new byte[] {2}, "rs", "t", "pc", bin);
			h.sendDataFilePrepare("r", "key");
			h.sendDataFileHeader("r", "k", "rs", new int[] {3}, new String[] {"pc"}, new String[] {"pd"}, new String[] {"wf"});
			h.onError(5, "x");
			h.onWarning(6, "y");
			assertEquals("control conn-1 hello", next());
			assertEquals("header conn-1 [1] rs t pc [true]", next());
			assertEquals("keyed conn-1 k [2]", next());
			assertEquals("control conn-1 key", next());
			assertEquals("file conn-1 k rs [3] [pc] [pd] [wf]", next());
			assertEquals("error conn-1 5 x", next());
			assertEquals("warning conn-1 6 y", next());
		}

		@Test
		void skipsTlsFinishedOnceOnSecureSocket() throws Exception {
			Socket tls = ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(accepted, "localhost", accepted.getPort(), false);
			ConnectionHandler h = new ConnectionHandler(recorder, tls, null, ID);
			assertTrue(h.isSecure());
			h.onConnected();
			h.onDataReceived(new byte[] {20, 0, 0, 12, 9}, true);
			h.onDataReceived(TLS_FINISHED, true);
			assertEquals("data conn-1 true", next());
			assertArrayEquals(TLS_FINISHED, received.toByteArray());
			assertTrue(events.isEmpty());
		}

		@Test
		void deliversTlsFinishedOnPlainSocket() throws Exception {
			ConnectionHandler h = new ConnectionHandler(recorder, accepted, null, ID);
			h.onConnected();
			h.onDataReceived(TLS_FINISHED, true);
			assertEquals("data conn-1 true", next());
			assertArrayEquals(TLS_FINISHED, received.toByteArray());
		}

		@Test
		void logsToCurrentSessionOnly() {
			ConnectionHandler h = new ConnectionHandler(recorder, accepted, null, ID);
			StringBuilder sb = new StringBuilder();
			SessionLog.setCurrent(new SessionLog("s1", sb));
			h.logMessage("hi");
			assertEquals("s1", h.currentSessionName());
			SessionLog.setCurrent(null);
			h.logMessage("gone");
			assertEquals("*", h.currentSessionName());
			assertEquals("hi" + System.lineSeparator(), sb.toString());
		}

		@Test
		void refusesClone() {
			ConnectionHandler h = new ConnectionHandler(recorder, accepted, null, ID);
			ComponentException e = assertThrows(ComponentException.class, h::clone);
			assertEquals(702, e.getCode());
			assertEquals("Clone is not supported by Connection.", e.getMessage());
		}
	}

	@Test
	void packetBufferWritesWithinCapacityAndRefusesPastIt() throws Exception {
		PacketBuffer b = new PacketBuffer(8, null);
		b.writeBytes(new byte[] {1, 2, 3, 4}, 1, 3);
		assertEquals(3, b.getPosition());
		Exception e = assertThrows(Exception.class, () -> b.writeBytes(new byte[6], 0, 6));
		assertEquals("Buffer size is not enough.", e.getMessage());
		assertEquals(3, b.getPosition());
		b.writeBytes(new byte[] {9, 9, 9, 9, 9}, 0, 5);
		assertArrayEquals(new byte[] {2, 3, 4, 9, 9, 9, 9, 9}, b.getBuffer());
	}

	@Nested
	class PreparedStatements {
		final QueryEngine engine = new QueryEngine(2);
		final DriverSession session = new DriverSession("s1");
		final PreparedStatementCache cache = new PreparedStatementCache();
		final PreparedStatementInfo ps = new PreparedStatementInfo(new int[] {252, 3});
		final LongDataHandler longData = new LongDataHandler(engine, session, cache);

		PreparedStatements() {
			cache.put("1", ps);
		}

		ExecutionResult send(int index, String data) throws Exception {
			return longData.execute(new SqlCommand(SqlCommand.STMT_SEND_LONG_DATA, "1", index, data.getBytes()));
		}

		@Test
		void longDataAppendsChunksToTheParameter() throws Exception {
			StringBuilder log = new StringBuilder();
			SessionLog.setCurrent(new SessionLog("s1", log));
			assertInstanceOf(NoReplyResult.class, send(1, "abc"));
			send(1, "def");
			assertNull(ps.parameterValues[0]);
			assertArrayEquals("abcdef".getBytes(), (byte[]) ps.parameterValues[1]);
			assertTrue(log.toString().startsWith("[s1] STMT_SEND_LONG_DATA 1"), log.toString());
		}

		@Test
		void longDataIgnoresOutOfRangeParameter() throws Exception {
			assertInstanceOf(NoReplyResult.class, send(2, "abc"));
			send(-1, "abc");
			assertArrayEquals(new Object[2], ps.parameterValues);
		}

		@Test
		void resetClearsParameterValues() throws Exception {
			send(0, "abc");
			Object[] before = ps.parameterValues;
			ExecutionResult r = new PreparedStatementExecutor(engine, session, cache).execute(new SqlCommand(SqlCommand.STMT_RESET, "1"));
			assertFalse(((StatementResult) r).hasRows());
			assertNotSame(before, ps.parameterValues);
			assertArrayEquals(new Object[2], ps.parameterValues);
		}

		@Test
		void unknownStatementIsRefusedByBothExecutors() {
			StatementExecutor[] executors = {longData, new PreparedStatementExecutor(engine, session, cache)};
			int[] types = {SqlCommand.STMT_SEND_LONG_DATA, SqlCommand.STMT_RESET};
			for (int i = 0; i < executors.length; i++) {
				StatementExecutor executor = executors[i];
				SqlCommand unknown = new SqlCommand(types[i], "9", 0, "abc".getBytes());
				DriverException e = assertThrows(DriverException.class, () -> executor.execute(unknown));
				assertEquals("No prepared SQL statement.", e.getMessage());
			}
			assertArrayEquals(new Object[2], ps.parameterValues);
		}
	}
}
